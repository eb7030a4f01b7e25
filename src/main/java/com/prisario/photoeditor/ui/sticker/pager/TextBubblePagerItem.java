/*
 * Offers a five-column grid of text bubble styles that are applied to the text sticker currently
 * selected in the StickerView. The configs come from FontLoader through
 * loadDataInBackgroundThread, and onDataLoaded stores them in bubbleItems, which BubbleAdapter and
 * its holders read directly. A tap applies the chosen TextConfig through setOperation, which
 * records the change for undo when history tracking is on, and then refreshes the text menu.
 * Redraws after a selection change go through a "check" payload, so only each cell's selected
 * marker is updated.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.DensityUtil;

import app.editor.AdjustItemFactory;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import app.decoration.SpaceItemDecoration2;

import photo.text.FontLoader;
import photo.text.TextSticker;

import java.util.List;

import edithistory.OperationManager;
import edithistory.StickerOperation;

public class TextBubblePagerItem extends BasePager {
    private StickerTextMenuView textMenuView;

    private StickerView stickerView;
    private boolean trackHistory;
    private BubbleAdapter bubbleAdapter;
    private List bubbleItems;

    public TextBubblePagerItem(AppCompatActivity activity, StickerTextMenuView textMenuView, StickerView stickerView, boolean trackHistory) {
        super(activity);
        this.textMenuView = textMenuView;
        this.stickerView = stickerView;
        this.trackHistory = trackHistory;
        initView();
        initData();
    }

    private void initData() {
        bubbleAdapter.refreshAll();
    }

    private void initView() {
        // Inflated without a parent, so the view belongs to no container until attachToParent is
        // called.
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_text_bubble_pager, null);
        RecyclerView rvBubble = mContentView.findViewById(ResourceIdsGroupOne.bubble_list);
        int space = DensityUtil.dp2px(mActivity, 4);
        // Cells are separated by 4 dp, converted to pixels for the screen density.
        rvBubble.addItemDecoration(new SpaceItemDecoration2(space, true, true));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 5);
        rvBubble.setLayoutManager(layoutManager);
        bubbleAdapter = new BubbleAdapter();

        rvBubble.setAdapter(bubbleAdapter);
        loadData();
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public Object loadDataInBackgroundThread(Object args) {
        return FontLoader.loadBubbleConfigs(mActivity);
    }

    @Override
    public void onDataLoaded(Object preValue, Object currentValue) {
        // Replaces the list the adapter reads from; until this runs bubbleItems is null and the
        // grid counts no items.
        bubbleItems = (List) currentValue;
        bubbleAdapter.refreshAll();
    }

    @Override
    public void refreshData() {
        initData();
    }

    public void setOperation(TextSticker sticker, Runnable runnable) {
        // Without history tracking the change is applied and drawn but never recorded.
        if (!trackHistory) {
            runnable.run();
            stickerView.invalidate();
            return;
        }
        // The saved state has to be captured before the runnable changes the sticker and the
        // current state after it, so that the pushed operation holds the before and after values;
        // in the other order it would record the same state twice.
        StickerOperation operation = new StickerOperation(sticker);
        operation.captureSavedState();
        runnable.run();
        stickerView.invalidate();
        operation.captureCurrentState();
        OperationManager.getInstance().push(operation);

    }

    public class BubbleAdapter extends RecyclerView.Adapter<BubbleConfigHolder> {

        @Override
        public BubbleConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BubbleConfigHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_text_bubble, parent, false));
        }

        @Override
        public void onBindViewHolder(BubbleConfigHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(BubbleConfigHolder holder, int position, List payloads) {
            // An empty payload list falls back to the full bind through the two-argument overload;
            // any payload, such as the "check" sent by refreshAll, only updates the selection
            // marker and leaves the color and image alone.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            return bubbleItems == null ? 0 : bubbleItems.size();
        }

        private void refreshAll() {
            // Notifies every cell with the "check" payload, so that selection changes redraw the
            // markers without rebinding colors and images.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public class BubbleConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;
        private TextConfig textConfig;
        private final GradientDrawable drawable;

        public BubbleConfigHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(ResourceIdsGroupOne.bubble_image);
            itemView.setOnClickListener(this);

            // Each holder owns its own drawable, so recoloring one cell on bind never changes
            // another.
            drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil.dp2px(mActivity, 4));
        }

        public void bind(int position) {
            textConfig = (TextConfig) bubbleItems.get(position);
            int color;
            // Background colors cycle every four cells: position 6 gives 6 % 4 = 2 and takes the
            // switchId color, and position 8 starts over with checkBoxId.
            switch (position % 4) {
                case 0:
                    color = ContextCompat.getColor(mActivity, IdRes.checkBoxId);
                    break;
                case 1:
                    color = ContextCompat.getColor(mActivity, IdRes.buttonId);
                    break;
                case 2:
                    color = ContextCompat.getColor(mActivity, IdRes.switchId);
                    break;
                case 3:
                    color = ContextCompat.getColor(mActivity, IdRes.spinnerId);
                    break;
                default:
                    color = Color.WHITE;
                    break;
            }
            drawable.setColor(color);
            itemView.setBackground(drawable);
            // getBubbleIndex must be a valid index into bubbleResIds, or this throws.
            mImageView.setImageResource(AdjustItemFactory.bubbleResIds[textConfig.getBubbleIndex()]);
            refreshCheckState();

        }

        @Override
        public void onClick(View v) {
            // Without a selected text sticker the tap is ignored, so nothing is applied or
            // recorded.
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker == null) {
                return;
            }

            setOperation(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.applyConfig(textConfig);
                    stickerView.invalidate();
                }
            });
            // Runs after the change so that the text menu shows the values the new config set.
            textMenuView.refreshData();
        }

        public void refreshCheckState() {
            TextSticker currentSticker = stickerView.getCurrentTextSticker();
            // A cell is marked selected when its bubble id, looked up through bubbleResIds by the
            // same index, equals the current sticker's bubble id. With no text sticker selected,
            // no cell is marked.
            if (currentSticker == null || AdjustItemFactory.bubbleResIds[textConfig.getBubbleIndex()] != currentSticker.getStyleType()) {
                ((FrameLayout) itemView).setForeground(null);
            } else {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(mActivity, DrawableRes.bubble_selected_foreground));
            }
        }
    }
}
