/*
 * Shows the layers of a CutoutEditView in a popup list, with the last params entry at the top. Row
 * position and params index are converted by count - 1 - position wherever they meet. Tapping a
 * row makes that layer current and closes the popup. Dragging the menu icon reorders layers
 * through ItemTouchHelper, and each drag that ends at a new position is pushed to UndoManager as a
 * ValueState of the old and new adapter positions. The list height follows the layer count, capped
 * at five rows.
 */
package com.prisario.backgrounderaser.popup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.backgrounderaser.view.cutout.editor.LayerView;
import com.prisario.base.popup.BasePopupMenu;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.DensityUtil;

import app.editor.base.CutoutItem;
import app.editor.state.UndoManager;
import app.editor.state.ValueState;

import util.AppUtils;

import app.decoration.SpaceItemDecoration2;

import drag.DragCallback;
import drag.DragSwapListener;
import drag.ItemDragListener;

import java.util.List;

import com.widget.library.ColorUtil;

import app.res2.ResDimen;
import app.res2.ResId;
import app.res2.ResString;
import com.widget.library.DrawableUtil;

public class CutoutLayerPopup extends BasePopupMenu implements View.OnClickListener {

    private CutoutEditView cutoutEditView;
    private ImageView ivClose;
    private RecyclerView rvLayer;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Holds the drag in progress; it is shared by all holders and is set on drag start and cleared
     * only after a move is pushed.
     */
    private ValueState operation;

    private LayerAdapter layerAdapter;

    public CutoutLayerPopup(BaseActivity activity, CutoutEditView cutoutEditView) {
        super(activity, true);
        this.cutoutEditView = cutoutEditView;
    }

    @Override
    public int getLayoutId() {
        return ResString.layout_cutout_layer;
    }

    @Override
    public void onBindView(View contentView) {
        ivClose = contentView.findViewById(ResId.id_cancel);
        ivClose.setOnClickListener(this);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtil.setAlphaComponent(Color.BLACK, 200));
        float radius = DensityUtil.dp2px(mActivity, 5);
        // The radii go in corner pairs starting top-left and running clockwise, so only the bottom
        // two corners are rounded, by 5dp.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        ivClose.setBackground(drawable);

        rvLayer = contentView.findViewById(ResId.id_rv_layer);
        int space = DensityUtil.dp2px(mActivity, 2);
        rvLayer.addItemDecoration(new SpaceItemDecoration2(space, false, true));
        rvLayer.setLayoutManager(new LinearLayoutManager(mActivity));
        layerAdapter = new LayerAdapter();
        rvLayer.setAdapter(layerAdapter);

        // canDrag returns true for every index, so any row can be dragged.
        DragCallback touchHelperCallback = new DragCallback(new DragSwapListener() {

            @Override
            public boolean canDrag(int index) {
                return true;
            }

            @Override
            public boolean onItemSwap(int fromPosition, int toPosition) {
                // Converts list rows to params indices. With 4 layers, dragging row 0 onto row 1
                // swaps params 3 and 2.
                int fromIndex = cutoutEditView.getParamsCount() - 1 - fromPosition;
                int toIndex = cutoutEditView.getParamsCount() - 1 - toPosition;
                cutoutEditView.swapParams(fromIndex, toIndex);
                return true;
            }

        });
        itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvLayer);
    }

    @Override
    public Drawable getBackgroundDrawable() {
        // The popup background is a 5dp rounded rectangle in black at alpha 180.
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 5), ColorUtil.setAlphaComponent(Color.BLACK, 180));
    }

    @Override
    public int getAnimationStyle() {
        return ResDimen.popup_animation;
    }

    @Override
    public void showPopupWindow(View anchorView) {
        // Copies the activity's system UI visibility flags to the popup content so that showing
        // the popup does not change them.
        int uiOptions = ((BaseActivity) mActivity).getWindow().getDecorView().getSystemUiVisibility();
        mPopupWindow.getContentView().setSystemUiVisibility(uiOptions);
        // The list height must be set before measuring, or the measured height used for yoff would
        // not include the rows.
        setRvLayerHeight();
        // A spec of 0 is UNSPECIFIED, so the content measures at its natural size.
        mContentView.measure(0, 0);
        int xoff = AppUtils.isLayoutRtl() ? -mContentView.getMeasuredWidth() : 0;
        // Moving up by the popup's own height places its bottom edge on the anchor's bottom edge
        // instead of dropping below it; in RTL it is also shifted left by its own width.
        int yoff = -mContentView.getMeasuredHeight();
        mPopupWindow.showAsDropDown(anchorView, xoff, yoff);
        // Rebinds every row on each showing so the rows match the params list as it is now.
        layerAdapter.notifyDataSetChanged();
    }

    /**
     * Each row takes 56dp plus 2dp of space above and below, and the list has 12dp extra. At
     * density 2, 7 layers are capped to 5, giving 5 * 120 + 24 = 624px; with no layers only the
     * 24px remains.
     */
    private void setRvLayerHeight() {
        int space = DensityUtil.dp2px(mActivity, 2);
        int rvLayerHeightMax = DensityUtil.dp2px(mActivity, 56) + space * 2;
        int paramsCount = cutoutEditView.getParamsCount();
        if (paramsCount > 5) {
            paramsCount = 5;
        }
        int h = paramsCount * rvLayerHeightMax + DensityUtil.dp2px(mActivity, 12);
        // The cast assumes rvLayer sits in a LinearLayout in layout_cutout_layer.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvLayer.getLayoutParams();
        layoutParams.height = h;
        rvLayer.setLayoutParams(layoutParams);
    }

    public class LayerHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnTouchListener, ItemDragListener {

        private FrameLayout frame;
        private LayerView layerView;
        private ImageView ivMenu;

        public LayerHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            frame = itemView.findViewById(ResId.id_frame);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ColorUtil.setAlphaComponent(Color.WHITE, 125));
            drawable.setCornerRadius(DensityUtil.dp2px(mActivity, 2));
            frame.setBackground(drawable);
            layerView = itemView.findViewById(ResId.id_layer_view);
            layerView.setOnClickListener(this);
            ivMenu = itemView.findViewById(ResId.id_iv_menu);
            ivMenu.setOnTouchListener(this);

        }

        public void bind(int position) {
            // Row 0 shows the last params entry, so the top of the list is the last layer in the
            // params list.
            int index = cutoutEditView.getParamsCount() - 1 - position;
            CutoutItem cutoutItem = (CutoutItem) cutoutEditView.getParamsList().get(index);
            layerView.setParams(cutoutItem);
            refreshCheckState(position);
        }

        public void refreshCheckState(int position) {

        }

        @Override
        public void onClick(View v) {
            // Uses getAdapterPosition rather than a stored position, so the layer that gets
            // selected is the right one after rows have been dragged.
            if (v.getId() == ResId.id_layer_view) {
                dismiss();
                int index = cutoutEditView.getParamsCount() - 1 - getAdapterPosition();
                cutoutEditView.setCurrentParams((CutoutItem) cutoutEditView.getParamsList().get(index));
            }
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch on the menu icon passes this holder to itemTouchHelper.startDrag. Returning
            // false leaves the event unconsumed.
            itemTouchHelper.startDrag(this);
            return false;
        }

        @Override
        public void onItemDragStart() {
            // Records the row where the drag began; a new drag always replaces any operation left
            // by an earlier drag.
            operation = new ValueState();
            operation.setPrevious(getAdapterPosition());
        }

        @Override
        public void onItemDragEnd() {
            if (operation != null) {
                // A drag that ends where it started pushes nothing, and the recorded positions are
                // list rows, not params indices.
                if (getAdapterPosition() != operation.getPrevious()) {
                    operation.setCurrent(getAdapterPosition());
                    UndoManager.getInstance().push(operation);
                    operation = null;
                }
            }
            // Redraws the editor after every drag so the canvas shows the new layer order.
            cutoutEditView.invalidate();
        }
    }

    /**
     * Keeps no list of its own; the item count and every row are read live from cutoutEditView.
     */
    public class LayerAdapter extends RecyclerView.Adapter<LayerHolder> {

        @NonNull
        @Override
        public LayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LayerHolder(LayoutInflater.from(mActivity).inflate(ResString.com_layout_layer_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LayerHolder layerHolder, int i) {
            bindItem(layerHolder, i);
        }

        @Override
        public void onBindViewHolder(@NonNull LayerHolder holder, int position, List payloads) {
            bindItemWithPayload(holder, position, payloads);
        }

        public void bindItem(LayerHolder holder, int index) {
            holder.bind(index);
        }

        /**
         * An empty payload list takes the full bind; any payload only calls refreshCheckState.
         */
        public void bindItemWithPayload(LayerHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            return cutoutEditView.getParamsCount();
        }
    }

    /**
     * The close button (the popup's only registered click) dismisses it.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
