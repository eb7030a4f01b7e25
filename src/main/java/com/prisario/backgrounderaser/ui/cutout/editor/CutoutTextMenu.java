/*
 * Builds a text-editing menu for the cutout canvas: four tab buttons drive a non-swipeable pager
 * holding bubble, font, color and style pages, each bound to the shared CutoutEditView. A tab
 * click switches the pager page and moves the selected highlight. The confirm button clears the
 * view's current params and asks the activity to hide the menu. Showing the menu refreshes all
 * four pages, while the narrower refresh, color and font methods forward activity events to a
 * single page. Every click, and hiding, first ends any color picking in the activity.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.view.View;
import android.widget.ImageView;

import app.res2.ResColor;
import app.res2.ResId;
import res.ResLayout;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.base.MenuView;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.widget.library.DensityUtil;


import java.util.ArrayList;
import java.util.List;

import theme.ThemeColor;
import com.widget.library.DrawableUtil;

public class CutoutTextMenu extends MenuView implements View.OnClickListener {
    private CutoutEditorActivity mActivity;
    private CutoutEditView cutoutEditView;
    private ImageView mBubbleBtn, mFontBtn, mColorBtn, mStyleBtn;
    /**
     * The tab that currently shows the selected state; set to the font tab by initView, so it is
     * non-null once construction finishes.
     */
    private View mCurrentSelectBtn;
    private NoScrollViewPager viewPager;
    private List<BasePager> pagerItemList;

    private CutoutTextBubblePagerItem textBubblePagerItem;
    private CutoutTextFontPagerItem textFontPagerItem;
    private CutoutTextColorPagerItem textColorPagerItem;
    private CutoutTextStylePagerItem textStylePagerItem;

    public CutoutTextMenu(CutoutEditorActivity activity, CutoutEditView cutoutEditView) {
        super(activity);
        this.mActivity = activity;
        this.cutoutEditView = cutoutEditView;
        initView();
    }

    /**
     * Clears the old tab's selected flag before marking the new one, so at most one tab is
     * highlighted. Passing null only deselects the old tab and leaves the field pointing at it, so
     * a later call deselects it again without harm.
     */
    private void setSelectBtnState(View currentSelectBtn) {
        if (mCurrentSelectBtn != null) {
            mCurrentSelectBtn.setSelected(false);
        }
        if (currentSelectBtn != null) {
            mCurrentSelectBtn = currentSelectBtn;
            mCurrentSelectBtn.setSelected(true);
        }
    }

    @Override
    public int getHeight() {
        // Fixed height of 300 dp, converted to pixels for the current screen by DensityUtil.
        return DensityUtil.dp2px(mActivity, 300f);
    }

    @Override
    public int getLayoutId() {
        return ResLayout.cutoutTextMenu;
    }

    @Override
    public void hide() {
        mActivity.onColorPickerEnd();
    }

    public void initView() {
        view.findViewById(ResId.btnEdit).setOnClickListener(this);
        view.findViewById(ResId.btnConfirm).setOnClickListener(this);
        mBubbleBtn = view.findViewById(ResId.btnBubble);
        mFontBtn = view.findViewById(ResId.btnFont);
        mColorBtn = view.findViewById(ResId.btnColor);
        mStyleBtn = view.findViewById(ResId.btnStyle);
        // An int color of 0 is fully transparent ARGB, so unselected tabs show no background while
        // selected ones get the rounded theme color.
        int normalColor = 0;
        int themeColor = ThemeColor.getColor(mActivity, ResColor.selectedBackground);
        float corner = DensityUtil.dp2px(mActivity, 4f);
        // tab buttons: transparent normally, rounded theme color when selected
        mBubbleBtn.setBackground(DrawableUtil.createSelectorDrawable(DrawableUtil.createRoundRectDrawable(corner, normalColor), DrawableUtil.createRoundRectDrawable(corner, themeColor), null));
        mFontBtn.setBackground(DrawableUtil.createSelectorDrawable(DrawableUtil.createRoundRectDrawable(corner, normalColor), DrawableUtil.createRoundRectDrawable(corner, themeColor), null));
        mColorBtn.setBackground(DrawableUtil.createSelectorDrawable(DrawableUtil.createRoundRectDrawable(corner, normalColor), DrawableUtil.createRoundRectDrawable(corner, themeColor), null));
        mStyleBtn.setBackground(DrawableUtil.createSelectorDrawable(DrawableUtil.createRoundRectDrawable(corner, normalColor), DrawableUtil.createRoundRectDrawable(corner, themeColor), null));
        mBubbleBtn.setOnClickListener(this);
        mFontBtn.setOnClickListener(this);
        mColorBtn.setOnClickListener(this);
        mStyleBtn.setOnClickListener(this);

        viewPager = view.findViewById(ResId.viewPager);
        // Swiping is turned off so pages change only through the tab buttons, keeping the pager
        // and the highlighted tab in step.
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();
        textBubblePagerItem = new CutoutTextBubblePagerItem(mActivity, this, cutoutEditView);
        textFontPagerItem = new CutoutTextFontPagerItem(mActivity, this, cutoutEditView);
        textColorPagerItem = new CutoutTextColorPagerItem(mActivity, this, cutoutEditView);
        textStylePagerItem = new CutoutTextStylePagerItem(mActivity, cutoutEditView);
        // Insertion order fixes the page indices that onClick uses: bubble 0, font 1, color 2,
        // style 3. Reordering these adds without changing onClick would open the wrong page for a
        // tab.
        pagerItemList.add(textBubblePagerItem);
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        pagerItemList.add(textStylePagerItem);
        TabPagesAdapter adapter = new TabPagesAdapter(mActivity, pagerItemList);
        viewPager.setAdapter(adapter);
        // Opens on the font page without animation, and the next line highlights the font tab so
        // the pager and tabs agree from the start.
        viewPager.setCurrentItem(1, false);
        setSelectBtnState(mFontBtn);
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Runs before the id check, so any button, including edit and confirm, ends color picking
        // first.
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == ResId.btnEdit) {
            mActivity.showEditLayout();
        } else if (id == ResId.btnBubble) {
            viewPager.setCurrentItem(0, false);
            setSelectBtnState(mBubbleBtn);
        } else if (id == ResId.btnFont) {
            viewPager.setCurrentItem(1, false);
            setSelectBtnState(mFontBtn);
        } else if (id == ResId.btnColor) {
            viewPager.setCurrentItem(2, false);
            setSelectBtnState(mColorBtn);
        } else if (id == ResId.btnStyle) {
            viewPager.setCurrentItem(3, false);
            setSelectBtnState(mStyleBtn);
            // Only the style page is refreshed on each tab switch; the other tabs show whatever
            // their page last loaded.
            textStylePagerItem.refreshData();
        } else if (id == ResId.btnConfirm) {
            // Clears the edit view's current params before the activity hides the menu.
            cutoutEditView.setCurrentParamsNone();
            mActivity.hideMenu();
        }
    }

    public void onOperationEnd() {
        // Operation start and end events go only to the color page.
        textColorPagerItem.onOperationEnd();
    }

    public void onOperationStart() {
        this.textColorPagerItem.onOperationStart();
    }

    /**
     * Refreshes the color page, the same call as refreshColorData.
     */
    public void refreshBackgroundData() {
        this.textColorPagerItem.refreshData();
    }

    public void refreshColorData() {
        textColorPagerItem.refreshData();
    }

    public void refreshData() {
        textBubblePagerItem.refreshData();
        textFontPagerItem.refreshData();
        textColorPagerItem.refreshData();
        textStylePagerItem.refreshData();
    }

    public void refreshFontData() {
        textFontPagerItem.refreshData();
    }

    public void refreshStyleData() {
        textStylePagerItem.refreshData();
    }

    public void setPickerColor(int color) {
        textColorPagerItem.setPickerColor(color);
    }

    @Override
    public void show() {
        // Reloads all four pages each time the menu is shown, so they reflect the current state of
        // the edit view rather than what was loaded earlier.
        refreshData();
    }

    public void useFontEntity(FontEntity fontEntity) {
        textFontPagerItem.useFontEntity(fontEntity);
    }
}
