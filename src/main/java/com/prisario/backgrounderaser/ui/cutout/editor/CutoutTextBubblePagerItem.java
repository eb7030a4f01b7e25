/*
 * Shows a five-column grid of bubble text styles for the cutout editor and applies the tapped one
 * to the text sticker that is current in the edit view. The constructor builds the grid and calls
 * loadData. loadDataInBackgroundThread reads the bubble configs through FontLoader, and
 * onDataLoaded stores them and refreshes the adapter. Each cell's selection frame compares its
 * bubble drawable id with the current sticker's style id, so it shows whichever sticker is current
 * when the cell refreshes. A tap records an undoable edit and then asks the owning text menu to
 * refresh.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TextConfig;
import com.widget.library.DensityUtil;

import app.res2.ResColor;
import app.res2.ResDrawable;
import app.res2.ResId;
import appres.ResLayout;
import theme.ThemeColor;
import decoration.GridSpaceItemDecoration;
import photo.text.FontLoader;
import app.editor.params.TextSticker;
import app.editor.state.TextEditState;
import app.editor.state.UndoManager;
import app.editor.AdjustItemFactory;

import java.util.List;

public class CutoutTextBubblePagerItem extends BasePager {

    public CutoutTextMenu cutoutTextMenu;
    public CutoutEditView cutoutEditView;
    public List<TextConfig> bubbleConfigs;
    public BubbleAdapter bubbleAdapter;

    public CutoutTextBubblePagerItem(AppCompatActivity context, CutoutTextMenu cutoutTextMenu, CutoutEditView cutoutEditView) {
        super(context);
        this.cutoutTextMenu = cutoutTextMenu;
        this.cutoutEditView = cutoutEditView;
        initView();
        // This runs after initView, so the adapter already exists. If the configs have not arrived
        // yet, the item count is 0 and the range notification covers no items.
        initData();
    }

    private void initData() {
        bubbleAdapter.notifyCheckChanged();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResLayout.cutoutTextBubblePager, null);
        RecyclerView recyclerViewBubble = mContentView.findViewById(ResId.rvBubble);

        int space = DensityUtil.dp2px(mActivity, 4.0f);
        recyclerViewBubble.addItemDecoration(new GridSpaceItemDecoration(space, true, true));
        recyclerViewBubble.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bubbleAdapter = new BubbleAdapter();
        recyclerViewBubble.setAdapter(bubbleAdapter);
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
    public Object loadDataInBackgroundThread(Object param) {
        return FontLoader.loadBubbleConfigs(mActivity);
    }

    @Override
    public void onDataLoaded(Object param, Object data) {
        // Unchecked cast: loadDataInBackgroundThread only returns the bubble config list, so data
        // is that list.
        this.bubbleConfigs = (List<TextConfig>) data;
        // The "check" payload sends every bound holder down the partial path of the three-argument
        // onBindViewHolder.
        bubbleAdapter.notifyCheckChanged();
    }

    @Override
    public void refreshData() {
        // A refresh only re-evaluates which bubble is selected. It does not reload the configs.
        initData();
    }

    public class BubbleAdapter extends RecyclerView.Adapter<BubbleConfigHolder> {

        @Override
        public BubbleConfigHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new BubbleConfigHolder(LayoutInflater.from(mActivity).inflate(ResLayout.itemTextBubble, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(BubbleConfigHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(BubbleConfigHolder holder, int position, List payloads) {
            // An empty payload list means a full rebind, which the base class routes to the
            // two-argument overload and so to bind(). Any payload, such as the "check" tag, only
            // updates the selection frame.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        // Partial rebind: only the selection state is refreshed
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // Reports 0 until onDataLoaded has stored the list, so the grid stays empty and bind()
            // never reads a null list.
            return bubbleConfigs == null ? 0 : bubbleConfigs.size();
        }
    }

    public class BubbleConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        /**
         * Each holder owns one rounded drawable and recolors it on every bind, so cells never
         * share a color state.
         */
        private final GradientDrawable drawable;
        private TextConfig textConfig;

        public BubbleConfigHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(ResId.ivBubble);
            itemView.setOnClickListener(this);
            drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil.dp2px(mActivity, 4.0f));
        }

        public void bind(int position) {
            // textConfig is kept so that onClick and refreshCheckState act on the config this cell
            // last showed.
            textConfig = bubbleConfigs.get(position);
            int themeColor;
            // Background colors cycle through four entries
            switch (position % 4) {
                case 1:
                    themeColor = ThemeColor.getColor(mActivity, ResColor.bubbleColorSecond);
                    break;
                case 2:
                    themeColor = ThemeColor.getColor(mActivity, ResColor.bubbleColorThird);
                    break;
                case 3:
                    themeColor = ThemeColor.getColor(mActivity, ResColor.bubbleColorFourth);
                    break;
                case 0:
                    themeColor = ThemeColor.getColor(mActivity, ResColor.bubbleColorFirst);
                    break;
                default:
                    themeColor = Color.WHITE;
                    break;
            }
            drawable.setColor(themeColor);
            itemView.setBackground(drawable);
            // The bubble index picks a drawable id from AdjustItemFactory.bubbleResIds.
            // refreshCheckState later compares this same id with the sticker's style id.
            mImageView.setImageResource(AdjustItemFactory.bubbleResIds[textConfig.getBubbleIndex()]);
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            final TextSticker elementParams = cutoutEditView.getCurrentTextParams();
            // With no current text sticker the tap is ignored and no undo entry is recorded.
            if (elementParams == null) {
                return;
            }
            TextEditState textEditState = new TextEditState(elementParams);
            // The snapshot must be taken before applyConfig, and captureCurrent after it, so the
            // pushed state holds both sides of the change for undo.
            textEditState.capturePrevious();

            elementParams.applyConfig(textConfig);
            cutoutEditView.invalidate();

            textEditState.captureCurrent();
            UndoManager.getInstance().push(textEditState);
            // The owning menu is refreshed after the change. This grid's own selection frames are
            // not renotified here.
            cutoutTextMenu.refreshData();
        }

        public void refreshCheckState() {
            // itemView must be a FrameLayout, or the cast fails. The frame shows only when a
            // sticker is current and its style id equals this cell's bubble drawable id.
            TextSticker params = cutoutEditView.getCurrentTextParams();
            ((FrameLayout) itemView).setForeground(
                    params != null && AdjustItemFactory.bubbleResIds[textConfig.getBubbleIndex()] == params.getStyleId() ?
                            ThemeColor.getDrawable(mActivity, ResDrawable.bubbleSelected) : null);
        }

    }
}
