/*
 * A page of the text-sticker menu that applies a text style preset, chosen from a horizontal list,
 * or a font, chosen from a three-column grid, to the sticker currently selected in the sticker
 * view. Both lists are loaded by key: loadDataInBackgroundThread returns text configs for key 0
 * and all stored fonts for key 1, and onDataLoaded stores each result by the same key and
 * refreshes both adapters. Every change to the sticker goes through setOperation, which records an
 * undo entry only when the page was built with doAction true. While attached, the page receives
 * font update events and reloads the font list. Dragging a font reorders the shared list and saves
 * the new order.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.DensityUtil;

import bus.EventBus;
import theme.ThemeColor;
import photoeditor.config.ConfigRegistry;
import app.database.FontDao;
import app.decoration.SpaceItemDecoration2;
import drag.DragCallback;
import drag.DragSwapListener;
import drag.ItemDragListener;
import app.event.FontUpdateEvent;
import app.editor.ImageLoader;
import edithistory.OperationManager;
import edithistory.StickerOperation;
import resource.R;
import photo.text.FontLoader;
import photo.text.TextSticker;
import bus.EventSubscribe;
import com.widget.library.FileUtil;

import java.util.Collections;
import java.util.List;

public class TextFontPagerItem extends BasePager implements View.OnClickListener {
    private RecyclerView rvTextConfig;
    private RecyclerView rvFont;
    private TextConfigAdapter textConfigAdapter;
    private FontAdapter fontAdapter;
    /**
     * Both lists stay null until their load finishes; the adapters report zero items until then.
     */
    private List<TextConfig> textConfigs;
    private List<FontEntity> fontEntities;
    private StickerTextMenuView stickerTextMenuView;
    private StickerView mStickerView;
    /**
     * Set once from the constructor's doAction; decides whether setOperation pushes undo entries.
     */
    private boolean addOperationStack;

    /**
     * Reloads only the font list (key 1); text configs are left as they are. Events arrive only
     * between attachToParent and detachFromParent.
     */
    @EventSubscribe
    public void onFontUpdate(FontUpdateEvent event) {
        loadData(1);
    }

    // Records the sticker state before and after the change so it can be undone.
    public void setOperation(TextSticker sticker, Runnable run) {
        // The saved state must be captured before run executes, and the current state after it, so
        // that the pushed operation holds the sticker both before and after the change.
        if (addOperationStack) {
            StickerOperation operation = new StickerOperation(sticker);
            operation.captureSavedState();
            run.run();
            mStickerView.invalidate();
            operation.captureCurrentState();
            OperationManager.getInstance().push(operation);
        } else {
            // Without an operation stack the change is applied and redrawn, but no history entry
            // is created.
            run.run();
            mStickerView.invalidate();
        }
    }

    /**
     * initView must run before initData, because initData notifies the adapters that initView
     * creates.
     */
    public TextFontPagerItem(AppCompatActivity activity, StickerTextMenuView stickerTextMenuView, StickerView stickerView, boolean doAction) {
        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        this.mStickerView = stickerView;
        this.addOperationStack = doAction;
        initView();
        initData();
    }

    private void initData() {
        // Sends a "check" payload to every row, so rows only redraw their selection state instead
        // of fully rebinding. While a list is still null its count is 0 and the range is empty.
        textConfigAdapter.notifyCheckChanged(textConfigAdapter);
        fontAdapter.notifyCheckChanged(fontAdapter);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.include_text_function_menu, null);
        mContentView.findViewById(R.id.font_more).setOnClickListener(this);
        rvTextConfig = mContentView.findViewById(R.id.rv_text_config);
        rvFont = mContentView.findViewById(R.id.rv_font);
        rvTextConfig.addItemDecoration(new SpaceItemDecoration2(DensityUtil.dp2px(mActivity, 4.0F)));
        rvTextConfig.setHasFixedSize(true);
        rvTextConfig.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        textConfigAdapter = new TextConfigAdapter();
        rvTextConfig.setAdapter(textConfigAdapter);
        rvFont.setHasFixedSize(true);
        // The font grid has three columns.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        rvFont.setLayoutManager(manager);
        fontAdapter = new FontAdapter();
        rvFont.setAdapter(fontAdapter);

        // Moves the dragged item through adjacent swaps. For example, dragging from 1 to 3 swaps
        // (1,2) and then (2,3): the item from 1 ends at 3, and the items that were at 2 and 3
        // shift to 1 and 2.
        DragCallback dragCallback = new DragCallback(new DragSwapListener() {
            @Override
            public boolean onItemSwap(int fromPosition, int toPosition) {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++)
                        Collections.swap(fontEntities, i, i + 1);
                } else {
                    for (int i = fromPosition; i > toPosition; i--)
                        Collections.swap(fontEntities, i, i - 1);
                }
                return true;
            }

            @Override
            public boolean canDrag(int position) {
                return true;
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(rvFont);
        // Starts both loads, key 0 for text configs and key 1 for fonts; each one refreshes the
        // views when its result arrives.
        loadData(0);
        loadData(1);
    }

    /**
     * Does nothing when no text sticker is selected. After refreshing the sticker it sends the
     * check payload, so the selection frame in the grid moves to the new font.
     */
    private void setFontEntity(FontEntity font) {
        TextSticker sticker = mStickerView.getCurrentTextSticker();
        if (sticker != null) {
            sticker.setFont(font).refresh();
            mStickerView.invalidate();
            fontAdapter.notifyCheckChanged(fontAdapter);
        }
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registration happens before the font config load, so events posted from this point on
        // can reach onFontUpdate.
        EventBus.getDefault().register(this);
        ConfigRegistry.loadFontConfig(true, null);
    }

    @Override
    public void detachFromParent() {
        // Unregisters before the base detach, so no font update events are delivered once the page
        // is leaving its parent.
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public Object loadDataInBackgroundThread(Object obj) {
        // The key is compared with the boxed Integer 0. Any other key, including 1, returns every
        // font from FontDao. A null key would throw NullPointerException here.
        if (obj.equals(0)) return FontLoader.loadTextConfigs(mActivity);
        return FontDao.getInstance().getAllFonts();
    }

    @Override
    public void onClick(View v) {
        // Only the first argument varies, chosen by the type of the host activity: 0, 1, 2 or 5.
        // For any other host activity the click does nothing.
        if (mActivity instanceof PhotoEditorActivity) {
            ShopActivity.openActivity(mActivity, 0, 3, false, 35);
        } else if (mActivity instanceof CollageActivity) {
            ShopActivity.openActivity(mActivity, 1, 3, false, 35);
        } else if (mActivity instanceof FreestyleActivity) {
            ShopActivity.openActivity(mActivity, 2, 3, false, 35);
        } else if (mActivity instanceof TemplateActivity) {
            ShopActivity.openActivity(mActivity, 5, 3, false, 35);
        }
    }

    @Override
    public void onDataLoaded(Object obj, Object data) {
        // Both adapters are notified whatever the key; each adapter reads only its own list, so
        // the one that did not change simply rebinds to the same data.
        if (obj.equals(0)) {
            textConfigs = (List<TextConfig>) data;
        } else {
            fontEntities = (List<FontEntity>) data;
        }
        textConfigAdapter.notifyDataSetChanged();
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Applies a font from outside the grid. A null font, or no selected sticker, is ignored. The
     * scroll runs inside the operation, between the before and after captures.
     */
    public void useFontEntity(FontEntity font) {
        TextSticker sticker = mStickerView.getCurrentTextSticker();
        if (sticker != null && font != null) {
            setOperation(sticker, new Runnable() {
                @Override
                public void run() {
                    setFontEntity(font);
                    rvFont.scrollToPosition(fontEntities.indexOf(font));
                }
            });
        }
    }

    public class TextConfigAdapter extends RecyclerView.Adapter<TextConfigHolder> {
        @Override
        public TextConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextConfigHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_text_config, parent, false));
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull TextConfigHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload means a full bind through bind. The "check" payload only refreshes
            // the selection frame.
            if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads);
            else holder.refreshCheckState(position);
        }

        @Override
        public int getItemCount() {
            return textConfigs == null ? 0 : textConfigs.size();
        }

        /**
         * Static helper that forwards to the adapter it is given; callers pass this same adapter.
         */
        public static void notifyCheckChanged(TextConfigAdapter adapter) {
            adapter.notifyAllItemsChecked();
        }

        private void notifyAllItemsChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public class TextConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        private TextConfig textConfig;

        public TextConfigHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.text_config_thumb);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            // The bound config is kept so that onClick and refreshCheckState act on the item this
            // row last showed.
            textConfig = textConfigs.get(position);
            ImageLoader.loadImage(mActivity, textConfig.getPreviewIcon(), thumb);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // With no text sticker selected the click is ignored and no history entry is made.
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker == null) return;
            setOperation(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.applyConfig(textConfig);
                    mStickerView.invalidate();
                }
            });
            // Both check states are refreshed after the config is applied, and the grid scrolls to
            // whatever font the sticker now has, so the grid follows a font change made by the
            // config.
            textConfigAdapter.notifyCheckChanged(textConfigAdapter);
            fontAdapter.notifyCheckChanged(fontAdapter);
            rvFont.scrollToPosition(fontEntities.indexOf(sticker.getFont()));
            // Lets the surrounding text menu reload its own state to match the changed sticker.
            stickerTextMenuView.refreshData();
        }

        public void refreshCheckState(int position) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            // A row is unselected when no sticker is selected or the sticker has no config.
            // Otherwise it is selected when its config equals the sticker's config.
            boolean fill = sticker == null || sticker.getConfig() == null ? false : textConfig.equals(sticker.getConfig());
            ((FrameLayout) itemView).setForeground(fill ? ThemeColor.getDrawable(mActivity, R.drawable.text_config_selected_frame) : null);
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<FontHolder> {
        /**
         * Fetched once when the adapter is created and shared by every selected font row.
         */
        public Drawable checkDrawable = ThemeColor.getDrawable(mActivity, R.drawable.font_selected_frame);

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_text_font, parent, false));
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FontHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads);
            else holder.refreshCheckState(position);
        }

        @Override
        public int getItemCount() {
            return fontEntities == null ? 0 : fontEntities.size();
        }

        public static Drawable getCheckDrawable(FontAdapter adapter) {
            return adapter.checkDrawable;
        }

        public static void notifyCheckChanged(FontAdapter adapter) {
            adapter.notifyAllItemsChecked();
        }

        private void notifyAllItemsChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            ItemDragListener {
        private ImageView fontIcon;
        private TextView fontText;
        private FontEntity fontEntity;
        private FrameLayout frame;

        public FontHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.font_frame);
            fontIcon = itemView.findViewById(R.id.font_icon);
            fontText = itemView.findViewById(R.id.font_text);
            itemView.setOnClickListener(this);
        }

        /**
         * Each branch sets both visibilities, because recycled holders may still show the other
         * view. Storage fonts show a name taken from the font path and clear any image left on the
         * icon. Local fonts load their thumbnail. All other fonts load the "preview" file under
         * their unzip path.
         */
        public void bind(int position) {
            fontEntity = fontEntities.get(position);
            if (fontEntity.isStorageFont()) {
                fontIcon.setVisibility(View.GONE);
                fontText.setVisibility(View.VISIBLE);
                ImageLoader.clear(mActivity, fontIcon);
                fontText.setText(FileUtil.getFileName(fontEntity.getFontPath(), false));
            } else if (fontEntity.isLocalFont()) {
                fontIcon.setVisibility(View.VISIBLE);
                fontText.setVisibility(View.GONE);
                ImageLoader.loadImage(mActivity, fontEntity.getThumbPath(), fontIcon);
            } else {
                fontIcon.setVisibility(View.VISIBLE);
                fontText.setVisibility(View.GONE);
                ImageLoader.loadImage(mActivity, fontEntity.getUnzipPath().concat("/preview"), fontIcon);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker == null) return;
            // Clicking the font already applied returns early, so no undo entry with identical
            // before and after states is pushed.
            if (fontEntity.equals(sticker.getFont())) return;
            setOperation(sticker, new Runnable() {
                @Override
                public void run() {
                    setFontEntity(fontEntity);
                }
            });
        }

        @Override
        public void onItemDragEnd() {
            itemView.clearAnimation();
            for (int i = 0; i < fontEntities.size(); ++i) {
                fontEntities.get(i).setSort(i);
            }
            FontDao.getInstance().updateFonts(fontEntities);
        }

        @Override
        public void onItemDragStart() {
            // Scales the row to 110% around its center and fades it to 0.8 alpha over 200 ms.
            // fillAfter keeps this look until onItemDragEnd clears it.
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        public void refreshCheckState(int position) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            // The font of the selected sticker gets the check frame and white icon and text; every
            // other row uses the theme color font_item_color. SRC_IN recolors the icon while
            // keeping its alpha shape.
            boolean fill = sticker == null ? false : fontEntity.equals(sticker.getFont());
            frame.setForeground(fill ? fontAdapter.getCheckDrawable(fontAdapter) : null);
            fontIcon.setColorFilter(fill ? Color.WHITE : ThemeColor.getColor(mActivity, R.color.font_item_color), PorterDuff.Mode.SRC_IN);
            fontText.setTextColor(fill ? Color.WHITE : ThemeColor.getColor(mActivity, R.color.font_item_color));
        }
    }
}
