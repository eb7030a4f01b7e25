/*
 * Builds the text panel in the editor's function area: three tab buttons switch a pager whose
 * pages all edit the same StickerView. currentSelectBtn tracks the selected tab so only one button
 * is selected at a time, and the panel opens on the font tab. Every tap on the panel ends colour
 * picking on the colour page first, and so does hiding a shown panel. Refresh, font and
 * picked-colour calls go to the matching page.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.View;

import com.prisario.backgrounderaser.R;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.pager.TextBubblePagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextColorPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextFontPagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The editors' text panel for the selected text sticker, in the form of the cutout editor's
 * CutoutTextMenu: three tabs (bubble, font, colour), each backed by a text page in a
 * non-swipeable pager. Pager order: 0 bubble, 1 font, 2 colour.
 */
public class StickerTextMenuView extends StickerFunctionView implements View.OnClickListener {
    private final View bubbleBtn, fontBtn, colorBtn;
    /**
     * The tab button now shown as selected; it stays null until the constructor's first showPager
     * call.
     */
    private View currentSelectBtn;
    private final NoScrollViewPager viewPager;
    private final TextBubblePagerItem textBubblePagerItem;
    private final TextFontPagerItem textFontPagerItem;
    private final TextColorPagerItem textColorPagerItem;

    public StickerTextMenuView(BaseEditorActivity activity, StickerView stickerView) {
        super(activity, R.layout.sticker_text_menu);
        view.findViewById(R.id.sticker_text_close).setOnClickListener(this);
        bubbleBtn = view.findViewById(R.id.text_tab_bubble);
        fontBtn = view.findViewById(R.id.text_tab_font);
        colorBtn = view.findViewById(R.id.text_tab_color);
        bubbleBtn.setOnClickListener(this);
        fontBtn.setOnClickListener(this);
        colorBtn.setOnClickListener(this);
        viewPager = view.findViewById(R.id.text_pager);
        // Swiping is turned off, so only the tab buttons change the page.
        viewPager.setScrollable(false);
        // The editors keep no undo history of text stickers, so the pages record none.
        textBubblePagerItem = new TextBubblePagerItem(activity, this, stickerView, false);
        textFontPagerItem = new TextFontPagerItem(activity, this, stickerView, false);
        textColorPagerItem = new TextColorPagerItem(activity, this, stickerView, false);
        // The order of this list fixes the page positions, and the 0, 1 and 2 passed to showPager
        // depend on it.
        List<BasePager> pagerItemList = new ArrayList<>();
        pagerItemList.add(textBubblePagerItem);
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        viewPager.setAdapter(new TabPagesAdapter(activity, pagerItemList));
        showFontPager();
    }

    private void showPager(int position, View selectBtn) {
        // Passing false switches pages without the slide animation.
        viewPager.setCurrentItem(position, false);
        // The old tab is deselected before the new one is selected, so exactly one stays selected.
        if (currentSelectBtn != null) {
            currentSelectBtn.setSelected(false);
        }
        currentSelectBtn = selectBtn;
        currentSelectBtn.setSelected(true);
    }

    public void showFontPager() {
        showPager(1, fontBtn);
    }

    /**
     * Refreshes all three pages, not only the one shown.
     */
    public void refreshData() {
        textBubblePagerItem.refreshData();
        textFontPagerItem.refreshData();
        textColorPagerItem.refreshData();
    }

    /**
     * Applies a font chosen elsewhere through the font page.
     */
    public void useFontEntity(FontEntity fontEntity) {
        textFontPagerItem.useFontEntity(fontEntity);
    }

    /**
     * Hands a colour taken with the eyedropper to the colour page.
     */
    public void setPickerColor(int color) {
        textColorPagerItem.setPickerColor(color);
    }

    /**
     * Hiding the menu also ends any colour picking in progress.
     */
    @Override
    public void hide(boolean animate) {
        // The base hide does nothing for a hidden panel, so picking is ended only when there is a
        // panel to close.
        if (isShow()) {
            textColorPagerItem.onColorPickerEnd();
        }
        super.hide(animate);
    }

    @Override
    public void onClick(View v) {
        // Any tap in the menu first ends colour picking, including taps that switch tabs.
        textColorPagerItem.onColorPickerEnd();
        int id = v.getId();
        if (id == R.id.sticker_text_close) {
            hide(true);
        } else if (id == R.id.text_tab_bubble) {
            // Bubble is page 0 and colour is page 2. Font goes through showFontPager, so its index
            // is written in one place.
            showPager(0, bubbleBtn);
        } else if (id == R.id.text_tab_font) {
            showFontPager();
        } else if (id == R.id.text_tab_color) {
            showPager(2, colorBtn);
        }
    }
}
