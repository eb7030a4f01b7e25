/*
 * Provides the font page of the cutout text menu: a horizontal strip of preset text configs above
 * a three-column, drag-reorderable grid of fonts, both applied to the text sticker that is current
 * in the edit view. Both loads share loadDataInBackgroundThread and onDataLoaded, keyed by param 0
 * for text configs and any other value for fonts. onFontUpdate, subscribed between attachToParent
 * and detachFromParent, reloads the fonts. Each sticker change goes through setOperation, which
 * snapshots the sticker before and after so UndoManager can revert it. Dragging reorders
 * fontEntities in memory, and the new order is written to FontDao when the drag ends.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.widget.library.DensityUtil;

import app.res2.ResColor;
import app.res2.ResDrawable;
import app.res2.ResId;
import appres.ResLayout;
import theme.ThemeColor;
import photoeditor.config.ConfigRegistry;
import app.database.FontDao;
import app.decoration.SpaceItemDecoration2;
import drag.DragCallback;
import drag.DragSwapListener;
import drag.ItemDragListener;
import editorres.EditorColor;
import bus.EventBus;
import app.event.FontUpdateEvent;
import com.widget.library.FileUtil;
import photo.text.FontLoader;
import app.editor.params.TextSticker;
import bus.EventSubscribe;
import app.editor.state.TextEditState;
import app.editor.state.UndoManager;
import app.editor.ImageLoader;

import java.util.Collections;
import java.util.List;
import com.widget.library.DrawableUtil;

public class CutoutTextFontPagerItem extends BasePager implements View.OnClickListener {

    private CutoutTextMenu cutoutTextMenu;
    private CutoutEditView cutoutEditView;
    private RecyclerView rvTextConfig;
    private RecyclerView rvFont;
    private FontAdapter fontAdapter;
    private TextConfigAdapter textConfigAdapter;
    private List<TextConfig> textConfigs;
    private List<FontEntity> fontEntities;

    /**
     * Wraps a sticker edit in an undo record. State is captured before the operation runs and
     * again after the view is invalidated, then the pair is pushed. Callers must pass the sticker
     * that the operation changes, or the record describes a different sticker.
     */
    private void setOperation(TextSticker textParams, Runnable operation) {
        TextEditState textEditState = new TextEditState(textParams);
        textEditState.capturePrevious();

        operation.run();

        cutoutEditView.invalidate();

        textEditState.captureCurrent();
        UndoManager.getInstance().push(textEditState);
    }

    @EventSubscribe
    public void onFontUpdate(FontUpdateEvent event) {
        // Reloads only the font list. The text config strip keeps its data.
        loadData(1);
    }

    public CutoutTextFontPagerItem(AppCompatActivity context, CutoutTextMenu cutoutTextMenu, CutoutEditView cutoutEditView) {
        super(context);
        this.cutoutTextMenu = cutoutTextMenu;
        this.cutoutEditView = cutoutEditView;
        initView();
        // Both lists are still null here, so these check notifications cover zero items until data
        // loads.
        initData();
    }

    private void initData() {
        textConfigAdapter.notifyCheckChanged();
        fontAdapter.notifyCheckChanged();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResLayout.cutoutTextFontPager, null);
        mContentView.findViewById(ResId.btnFontShop).setOnClickListener(this);
        rvTextConfig = mContentView.findViewById(ResId.rvTextConfig);
        rvFont = mContentView.findViewById(ResId.rvFont);
        rvTextConfig.addItemDecoration(new SpaceItemDecoration2(DensityUtil.dp2px(mActivity, 4.0f)));
        rvTextConfig.setHasFixedSize(true);
        rvTextConfig.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        textConfigAdapter = new TextConfigAdapter();
        rvTextConfig.setAdapter(textConfigAdapter);
        rvFont.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rvFont.setLayoutManager(gridLayoutManager);
        fontAdapter = new FontAdapter();
        rvFont.setAdapter(fontAdapter);
        // The swap listener only reorders fontEntities. Adjacent swaps shift each item between the
        // two positions by one place.
        DragCallback dragCallback = new DragCallback(new DragSwapListener() {

            @Override
            public boolean onItemSwap(int fromPosition, int toPosition) {
                // Moving from 1 to 3 swaps (1,2) and then (2,3). The dragged font ends at index 3,
                // and the fonts that were at 2 and 3 move up to 1 and 2.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(fontEntities, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(fontEntities, i, i - 1);
                    }
                }
                return true;
            }

            @Override
            public boolean canDrag(int position) {
                // Every font cell may be dragged, including the one in use.
                return true;
            }
        });
        new ItemTouchHelper(dragCallback).attachToRecyclerView(rvFont);
        // 0 loads the text configs, 1 loads the fonts
        loadData(0);
        loadData(1);
    }

    private void setFontEntity(FontEntity fontEntity) {
        TextSticker textSticker = cutoutEditView.getCurrentTextParams();
        if (textSticker != null) {
            // refreshLayout is called on setFont's return value, so the sticker's layout is
            // recomputed before the view redraws.
            textSticker.setFont(fontEntity).refreshLayout();
            cutoutEditView.invalidate();
            // Only the font grid's frames are refreshed here. Callers that change more, such as a
            // text config, refresh the other adapter themselves.
            fontAdapter.notifyCheckChanged();
        }
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        // This registration pairs with the unregister in detachFromParent, so the subscription
        // lasts only while the page is attached.
        EventBus.getDefault().register(this);
        ConfigRegistry.loadFontConfig(true, null);
    }

    @Override
    public void detachFromParent() {
        // Unregisters before the base detach, the reverse of the order in attachToParent.
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        // param is the value passed to loadData, and equals(0) compares by value. Any value other
        // than 0 falls through to the font query.
        if (param.equals(0)) {
            return FontLoader.loadTextConfigs(mActivity);
        }
        return FontDao.getInstance().getAllFonts();
    }

    @Override
    public void onClick(View v) {
        ShopActivity.openActivity(mActivity, 11, 3, false, 35);
    }

    @Override
    public void onDataLoaded(Object param, Object data) {
        // Only the list that matches param is replaced. The other list keeps its previous
        // contents.
        if (param.equals(0)) {
            textConfigs = (List<TextConfig>) data;
        } else {
            fontEntities = (List<FontEntity>) data;
        }
        // Both adapters are fully rebound whichever list changed, and this also recomputes their
        // selection frames.
        textConfigAdapter.notifyDataSetChanged();
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        initData();
    }

    public void useFontEntity(final FontEntity fontEntity) {
        // Nothing happens if no sticker is current or fontEntity is null, so no empty undo record
        // is pushed.
        TextSticker textParams = cutoutEditView.getCurrentTextParams();
        if (textParams != null && fontEntity != null) {
            setOperation(textParams, new Runnable() {
                @Override
                public void run() {
                    setFontEntity(fontEntity);
                    // Scrolls the grid to the font's index in the current, possibly
                    // drag-reordered, list.
                    rvFont.scrollToPosition(fontEntities.indexOf(fontEntity));
                }
            });
        }
    }

    public class TextConfigAdapter extends RecyclerView.Adapter<TextConfigHolder> {

        @Override
        public TextConfigHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new TextConfigHolder(LayoutInflater.from(mActivity).inflate(ResLayout.itemTextConfig, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        // Partial rebind: only the selection state is refreshed
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the text configs load, so bind() never reads a null list.
            return textConfigs == null ? 0 : textConfigs.size();
        }
    }

    public class TextConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextConfig textConfig;
        private ImageView thumb;

        public TextConfigHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResId.textConfigThumb);
            itemView.setOnClickListener(this);
            itemView.setBackground(DrawableUtil.createBorderDrawable(0xfffefefe, ThemeColor.getColor(mActivity, ResColor.itemBorder), DensityUtil.dp2px(mActivity, 5.0f)));
        }

        public void bind(int position) {
            textConfig = textConfigs.get(position);
            ImageLoader.loadImage(mActivity, textConfig.getPreviewIcon(), thumb);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            final TextSticker textParams = cutoutEditView.getCurrentTextParams();
            if (textParams == null) {
                return;
            }
            // applyConfig can change the font as well as the style. So after the undoable edit,
            // both adapters re-evaluate selection and the font grid scrolls to the sticker's
            // resulting font.
            setOperation(textParams, new Runnable() {
                @Override
                public void run() {
                    textParams.applyConfig(textConfig);
                    cutoutEditView.invalidate();
                }
            });
            textConfigAdapter.notifyCheckChanged();
            fontAdapter.notifyCheckChanged();
            rvFont.scrollToPosition(fontEntities.indexOf(textParams.getFontEntity()));
            cutoutTextMenu.refreshData();
        }

        public void refreshCheckState(int position) {
            // The thumbnail at position 0 is tinted whether or not it is selected.
            // LightingColorFilter with multiply 0 drops the image's RGB and adds the selected
            // color, which leaves a flat silhouette in that color with alpha kept.
            thumb.setColorFilter(position == 0 ? new LightingColorFilter(0x00000000, ThemeColor.getColor(mActivity, ResColor.colorSelected)) : null);
            TextSticker params = cutoutEditView.getCurrentTextParams();
            // A config counts as selected only when the sticker has a text config equal to this
            // one. A sticker with no config selects nothing.
            boolean selected = params != null && params.getTextConfig() != null && textConfig.equals(params.getTextConfig());
            ((FrameLayout) itemView).setForeground(selected ? ThemeColor.getDrawable(mActivity, ResDrawable.textConfigSelected) : null);
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<FontHolder> {

        /**
         * One drawable instance is shared by all FontHolders as the selection foreground.
         */
        public Drawable placeholderDrawable;

        public FontAdapter() {
            placeholderDrawable = ThemeColor.getDrawable(mActivity, ResDrawable.fontSelected);
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(ResLayout.itemFont, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        // Partial rebind: only the selection state is refreshed
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return fontEntities == null ? 0 : fontEntities.size();
        }
    }

    public class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {

        private FrameLayout frame;
        private ImageView fontIcon;
        private TextView fontText;
        private FontEntity fontEntity;

        public FontHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(ResId.fontFrame);
            fontIcon = itemView.findViewById(ResId.fontIcon);
            fontText = itemView.findViewById(ResId.fontText);
            itemView.setOnClickListener(this);
            frame.setBackground(DrawableUtil.createBorderDrawable(0xfffefefe, ThemeColor.getColor(mActivity, ResColor.itemBorder), DensityUtil.dp2px(mActivity, 5.0f)));

        }

        public void bind(int position) {
            fontEntity = fontEntities.get(position);
            // There are three display modes. Storage fonts show a name taken from the font path as
            // text and clear the icon through ImageLoader. Local fonts load their thumb path. All
            // other fonts load a preview file inside their unzip folder.
            if (fontEntity.isStorageFont()) {
                fontIcon.setVisibility(View.GONE);
                fontText.setVisibility(View.VISIBLE);
                ImageLoader.clear(mActivity, fontIcon);
                fontText.setText(FileUtil.getFileName(fontEntity.getFontPath(), false));
            } else {
                if (fontEntity.isLocalFont()) {
                    fontIcon.setVisibility(View.VISIBLE);
                    fontText.setVisibility(View.GONE);
                    ImageLoader.loadImage(mActivity, fontEntity.getThumbPath(), fontIcon);
                } else {
                    fontIcon.setVisibility(View.VISIBLE);
                    fontText.setVisibility(View.GONE);
                    // For example, an unzip path of fonts/a gives fonts/a/preview.
                    ImageLoader.loadImage(mActivity, fontEntity.getUnzipPath() + "/preview", fontIcon);
                }
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            TextSticker textParams = cutoutEditView.getCurrentTextParams();
            if (textParams == null) {
                return;
            }
            // Tapping the font already in use returns early, so no redundant undo record is
            // pushed.
            if (fontEntity.equals(textParams.getFontEntity())) {
                return;
            }

            setOperation(textParams, new Runnable() {
                @Override
                public void run() {
                    setFontEntity(fontEntity);
                }
            });
        }

        public void refreshCheckState(int position) {
            TextSticker textParams = cutoutEditView.getCurrentTextParams();
            boolean selected = textParams != null && fontEntity.equals(textParams.getFontEntity());
            frame.setForeground(selected ? fontAdapter.placeholderDrawable : null);
            // SRC_IN tints only the icon's drawn pixels, so preview images take the selected or
            // unselected color. Text-only cells are colored through fontText instead.
            fontIcon.setColorFilter(ThemeColor.getColor(mActivity, selected ? ResColor.colorSelected : ResColor.colorUnselected), PorterDuff.Mode.SRC_IN);
            fontText.setTextColor(ThemeColor.getColor(mActivity, selected ? ResColor.colorSelected : EditorColor.textUnselected));
        }

        @Override
        public void onItemDragStart() {
            // Scales to 110% around the cell's center and fades to 80% alpha over 200 ms.
            // setFillAfter holds that look until onItemDragEnd clears it.
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            itemView.clearAnimation();
            // Each font's sort becomes its list index; for example, a font dragged to index 3 gets
            // sort 3. The whole list is then written back so the order persists.
            for (int i = 0; i < fontEntities.size(); i++) {
                fontEntities.get(i).setSort(i);
            }
            FontDao.getInstance().updateFonts(fontEntities);
        }
    }

}
