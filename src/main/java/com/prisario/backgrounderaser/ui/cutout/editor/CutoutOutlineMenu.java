/*
 * Drives the outline panel of the cutout editor. A style list picks an outline style or none, and
 * a color list and a size seek bar tune the chosen style. All edits act on currentParams, which is
 * taken from the edit view on each show() and handled as either a CutoutStrokeItem or a
 * CutoutEdgeParams. Each user edit is wrapped in onOperationStart and onOperationEnd, which record
 * mode, color, inverse flag and brush size before and after into a ColorAdjustState pushed to
 * UndoManager. show() turns on UndoManager batching and the view's editImage flag, and hide()
 * turns both off. The seek bar and color list are visible only while the item has a non-null
 * style.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.base.CutoutItem;
import app.decoration.SpaceItemDecoration2;
import app.editor.ImageLoader;
import app.outline.ColorLayer;
import app.editor.params.CutoutEdgeParams;
import app.editor.params.CutoutStrokeItem;
import app.res2.ResColor;
import app.res2.ResDrawable;
import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;
import app.editor.state.ColorAdjustState;
import app.editor.state.UndoManager;
import theme.ThemeColor;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.ui.base.MenuView;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.widget.library.DensityUtil;
import com.widget.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CutoutOutlineMenu extends MenuView implements View.OnClickListener {
    private CutoutEditorActivity mActivity;
    private CutoutEditView cutoutEditView;
    private View layoutSeekBar;
    private CustomSeekBar seekBarOutline;
    private TextView tvOutlineSize;
    private RecyclerView rvStyle;
    private RecyclerView rvColor;
    /**
     * The item being edited, re-read from the edit view on every show(); edits take effect only
     * when it is a CutoutStrokeItem or CutoutEdgeParams.
     */
    private CutoutItem currentParams;
    private CenterLayoutManager centerLayoutManager;
    private ColorPickerAdapter colorPickerAdapter;
    private StyleAdapter styleAdapter;
    /**
     * Undo entry open between onOperationStart and onOperationEnd; null when none is open.
     */
    private ColorAdjustState operation;

    public CutoutOutlineMenu(CutoutEditorActivity activity, CutoutEditView cutoutEditView) {
        super(activity);
        this.mActivity = activity;
        this.cutoutEditView = cutoutEditView;
        initView();
    }

    /**
     * Fixed panel height of 168dp, converted to pixels for the current screen density.
     */
    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 168.0F);
    }

    @Override
    public int getLayoutId() {
        return ResString.j0;
    }

    /**
     * Hides the size and color controls and clears editImage before the redraw, so the view is
     * repainted without its edit state; batching is switched off last.
     */
    @Override
    public void hide() {
        showColorList(false);
        cutoutEditView.editImage = false;
        cutoutEditView.invalidate();
        UndoManager.getInstance().setBatching(false);
    }

    /**
     * currentParams must be set before the notify calls, since both adapters and showColorList
     * read it to decide checked rows and visibility.
     */
    @Override
    public void show() {
        UndoManager.getInstance().setBatching(true);
        currentParams = cutoutEditView.getCurrentParams();
        colorPickerAdapter.notifyCheckChanged();
        styleAdapter.notifyCheckChanged();
        showColorList(true);
        cutoutEditView.editImage = true;
        cutoutEditView.invalidate();
    }

    public void initView() {
        view.findViewById(ResId.j).setOnClickListener(this);
        // The seek bar container is looked up in the activity's layout, not in this menu's own
        // view.
        layoutSeekBar = mActivity.findViewById(ResId.g2);
        seekBarOutline = layoutSeekBar.findViewById(ResId.b3);
        tvOutlineSize = layoutSeekBar.findViewById(ResId.O3);
        seekBarOutline.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the brush size; progress set from code in showColorList
                // skips this but still updates the label below.
                if (fromUser) {
                    if (currentParams instanceof CutoutStrokeItem) {
                        ((CutoutStrokeItem) currentParams).setBrushSize(progress);
                        cutoutEditView.invalidate();
                    } else if (currentParams instanceof CutoutEdgeParams) {
                        ((CutoutEdgeParams) currentParams).setBrushSize(progress);
                        cutoutEditView.invalidate();
                    }
                }
                tvOutlineSize.setText(String.valueOf(progress));
            }

            // A whole drag becomes one undo entry: the size before the touch is captured here and
            // the final size on release.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onOperationStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onOperationEnd();
            }
        });
        //color
        rvColor = view.findViewById(ResId.J2);
        int spacing = DensityUtil.dp2px(mActivity, 4.0F);
        rvColor.addItemDecoration(new SpaceItemDecoration2(0, true, false, spacing, spacing));
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        // Color list bound to the current item: it reads the stroke color and inverse flag from
        // whichever item type is active.
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 1, 1, new ColorPickerAdapter.ColorSelectListener() {
            @Override
            public int getColor() {
                if (currentParams instanceof CutoutStrokeItem) {
                    return ((CutoutStrokeItem) currentParams).getStrokeColor();
                } else if (currentParams instanceof CutoutEdgeParams) {
                    return ((CutoutEdgeParams) currentParams).getStrokeColor();
                }
                // With no applicable item there is no stroke color, so 0 is reported.
                return 0;
            }

            @Override
            public void onColorChanged(int state, int color) {
                // State 0 only tells the activity a pick has started; any other state ends it and
                // applies the color as one undo entry.
                if (state == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    mActivity.onColorPickerEnd();
                    if (currentParams instanceof CutoutStrokeItem) {
                        onOperationStart();
                        ((CutoutStrokeItem) currentParams).setStrokeColor(color, false);
                        onOperationEnd();
                        cutoutEditView.invalidate();
                    } else if (currentParams instanceof CutoutEdgeParams) {
                        onOperationStart();
                        ((CutoutEdgeParams) currentParams).setStrokeColor(color, false);
                        onOperationEnd();
                        cutoutEditView.invalidate();
                    }
                    // Refreshes check marks so the highlight moves to the newly chosen color.
                    colorPickerAdapter.notifyCheckChanged();
                }
            }

            @Override
            public boolean isColorSelected() {
                // Reports the item's inverse flag as the adapter's selection state; false when no
                // applicable item.
                if (currentParams instanceof CutoutStrokeItem) {
                    return ((CutoutStrokeItem) currentParams).isInverse();
                } else if (currentParams instanceof CutoutEdgeParams) {
                    return ((CutoutEdgeParams) currentParams).isInverse();
                }
                return false;
            }
        });
        rvColor.setAdapter(colorPickerAdapter);
        //style
        rvStyle = view.findViewById(ResId.S2);
        spacing = DensityUtil.dp2px(mActivity, 12.0F);
        rvStyle.addItemDecoration(new SpaceItemDecoration2(0, true, false, spacing, spacing));
        rvStyle.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        rvStyle.setAdapter(styleAdapter = new StyleAdapter());
    }

    @Override
    public void onClick(View view) {
        mActivity.hideMenu();
    }

    /**
     * Snapshots the item's current values as the "before" half: mode via setPrimary, color via
     * setMode, inverse via setVisible, brush size via setOrder. A null item leaves no open entry.
     */
    public void onOperationStart() {
        if (currentParams != null) {
            operation = new ColorAdjustState(currentParams);
            if (currentParams instanceof CutoutStrokeItem) {
                operation.setPrimary(((CutoutStrokeItem) currentParams).getCutoutMode());
                operation.setMode(((CutoutStrokeItem) currentParams).getStrokeColor());
                operation.setVisible(((CutoutStrokeItem) currentParams).isInverse());
                operation.setOrder(((CutoutStrokeItem) currentParams).getBrushSize());
            } else if (currentParams instanceof CutoutEdgeParams) {
                operation.setPrimary(((CutoutEdgeParams) currentParams).getCutoutMode());
                operation.setMode(((CutoutEdgeParams) currentParams).getStrokeColor());
                operation.setVisible(((CutoutEdgeParams) currentParams).isInverse());
                operation.setOrder(((CutoutEdgeParams) currentParams).getBrushSize());
            }
        } else {
            operation = null;
        }
    }

    /**
     * Fills the "after" half into the matching fields (setSecondary, setOpacity, setLocked,
     * setOffset), pushes the entry and clears it, so an end without a start pushes nothing.
     */
    public void onOperationEnd() {
        if (operation != null) {
            if (currentParams instanceof CutoutStrokeItem) {
                operation.setSecondary(((CutoutStrokeItem) currentParams).getCutoutMode());
                operation.setOpacity(((CutoutStrokeItem) currentParams).getStrokeColor());
                operation.setLocked(((CutoutStrokeItem) currentParams).isInverse());
                operation.setOffset(((CutoutStrokeItem) currentParams).getBrushSize());
            } else if (currentParams instanceof CutoutEdgeParams) {
                operation.setSecondary(((CutoutEdgeParams) currentParams).getCutoutMode());
                operation.setOpacity(((CutoutEdgeParams) currentParams).getStrokeColor());
                operation.setLocked(((CutoutEdgeParams) currentParams).isInverse());
                operation.setOffset(((CutoutEdgeParams) currentParams).getBrushSize());
            }

            UndoManager.getInstance().push(operation);
            operation = null;
        }
    }

    /**
     * Applies a color from the picker with the flag set to true and records no undo entry, unlike
     * the list selection path.
     */
    public void setPickerColor(int color) {
        if (currentParams instanceof CutoutStrokeItem) {
            ((CutoutStrokeItem) currentParams).setStrokeColor(color, true);
            cutoutEditView.invalidate();
        } else if (currentParams instanceof CutoutEdgeParams) {
            ((CutoutEdgeParams) currentParams).setStrokeColor(color, true);
            cutoutEditView.invalidate();
        }
        colorPickerAdapter.notifyCheckChanged();
    }

    /**
     * With show true and a non-null style, syncs the seek bar to the brush size, shows both
     * controls and scrolls the color list to the item's color index. In any other case, such as
     * show false, no style or an item of another type, both controls are hidden.
     */
    public void showColorList(boolean show) {
        if (show) {
            if (currentParams instanceof CutoutStrokeItem && ((CutoutStrokeItem) currentParams).getCutoutMode() != null) {
                seekBarOutline.setProgress(((CutoutStrokeItem) currentParams).getBrushSize());
                layoutSeekBar.setVisibility(View.VISIBLE);
                rvColor.setVisibility(View.VISIBLE);
                centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), colorPickerAdapter.indexOfColor(((CutoutStrokeItem) currentParams).getStrokeColor(), ((CutoutStrokeItem) currentParams).isInverse()));
                return;
            } else if (currentParams instanceof CutoutEdgeParams && ((CutoutEdgeParams) currentParams).getCutoutMode() != null) {
                seekBarOutline.setProgress(((CutoutEdgeParams) currentParams).getBrushSize());
                layoutSeekBar.setVisibility(View.VISIBLE);
                rvColor.setVisibility(View.VISIBLE);
                centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), colorPickerAdapter.indexOfColor(((CutoutEdgeParams) currentParams).getStrokeColor(), ((CutoutEdgeParams) currentParams).isInverse()));
                return;
            }
        }
        layoutSeekBar.setVisibility(View.GONE);
        rvColor.setVisibility(View.GONE);
    }

    /**
     * Row layout: position 0 is the "none" entry, position 1 a divider, and positions 2 and up the
     * four ColorLayer styles at list index position minus 2.
     */
    public class StyleAdapter extends RecyclerView.Adapter {
        public List styleEntities;
        /**
         * Shared foreground for whichever row is selected: a 2dp themed stroke with 8dp rounded
         * corners.
         */
        public GradientDrawable selectedDrawable;

        public StyleAdapter() {
            styleEntities = new ArrayList();
            styleEntities.add(new ColorLayer(1, ResDrawable.i));
            styleEntities.add(new ColorLayer(2, ResDrawable.j));
            styleEntities.add(new ColorLayer(3, ResDrawable.k));
            styleEntities.add(new ColorLayer(4, ResDrawable.l));
            selectedDrawable = new GradientDrawable();
            int radius = DensityUtil.dp2px(mActivity, 8.0F);
            selectedDrawable.setStroke(DensityUtil.dp2px(mActivity, 2.0F), ThemeColor.getColor(mActivity, ResColor.d));
            selectedDrawable.setCornerRadius(radius);
        }

        @Override
        public int getItemCount() {
            // Adds the "none" and divider rows to the styles, e.g. 4 styles give 6 rows.
            return styleEntities.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * The view type chooses the layout: 0 none, 1 divider, anything else a style thumbnail.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new StyleNullHolder(LayoutInflater.from(mActivity).inflate(ResString.H, parent, false));
            } else if (viewType == 1) {
                return new DividerHolder(LayoutInflater.from(mActivity).inflate(ResString.O, parent, false));
            } else {
                return new StyleHolder(LayoutInflater.from(mActivity).inflate(ResString.I, parent, false));
            }
        }

        /**
         * The divider row has nothing to bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((StyleNullHolder) holder).bind(position);
            } else if (getItemViewType(position) != 1) {
                ((StyleHolder) holder).bind(position);
            }
        }

        /**
         * A non-empty payload, such as "check", refreshes only the selection foreground and leaves
         * the thumbnail as it is; an empty one does a full bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (getItemViewType(position) == 0) {
                    ((StyleNullHolder) holder).refreshCheckState(position);
                } else if (getItemViewType(position) != 1) {
                    ((StyleHolder) holder).refreshCheckState(position);
                }
            }
        }

        /**
         * Marks every row as changed with a payload, so only check states are redrawn.
         */
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorLayer outlineEntity;
        private ImageView thumb;

        public StyleHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResId.B3);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Style rows begin at position 2, so the list index is position minus 2.
            outlineEntity = (ColorLayer) styleAdapter.styleEntities.get(position - 2);
            ImageLoader.loadRoundedResource(mActivity, outlineEntity.getThumbRes(), thumb, 5);
            refreshCheckState(position);
        }

        public void refreshCheckState(int position) {
            GradientDrawable drawable = null;
            // Selected when the item's mode equals this row's entity; otherwise the foreground is
            // cleared to null. The row's root view must be a FrameLayout for the cast below.
            if (currentParams instanceof CutoutStrokeItem ? outlineEntity.equals(((CutoutStrokeItem) currentParams).getCutoutMode()) : currentParams instanceof CutoutEdgeParams && outlineEntity.equals(((CutoutEdgeParams) currentParams).getCutoutMode())) {
                drawable = styleAdapter.selectedDrawable;
            }
            ((FrameLayout) itemView).setForeground(drawable);
        }

        //click
        @Override
        public void onClick(View v) {
            // Before changing the style, refuses with a toast when isMaskReady() is true or the
            // mask path is null. Otherwise it sets the style as one undo entry and shows the size
            // and color controls.
            mActivity.onColorPickerEnd();
            if (currentParams instanceof CutoutStrokeItem) {
                if (((CutoutStrokeItem) currentParams).isMaskReady()) {
                    ToastUtil.showToast(mActivity, ResStyle.R);
                    return;
                }
                if (((CutoutStrokeItem) currentParams).getMaskPath() == null) {
                    ToastUtil.showToast(mActivity, ResStyle.c);
                    return;
                }
                onOperationStart();
                ((CutoutStrokeItem) currentParams).setCutoutMode(outlineEntity);
                onOperationEnd();
                cutoutEditView.invalidate();
                showColorList(true);
            } else if (currentParams instanceof CutoutEdgeParams) {
                if (((CutoutEdgeParams) currentParams).isMaskReady()) {
                    ToastUtil.showToast(mActivity, ResStyle.R);
                    return;
                }
                if (((CutoutEdgeParams) currentParams).getMaskPath() == null) {
                    ToastUtil.showToast(mActivity, ResStyle.c);
                    return;
                }
                onOperationStart();
                ((CutoutEdgeParams) currentParams).setCutoutMode(outlineEntity);
                onOperationEnd();
                cutoutEditView.invalidate();
                showColorList(true);
            }
            // Redraws check states so both the old and the new selection update.
            styleAdapter.notifyCheckChanged();
        }
    }

    public class DividerHolder extends RecyclerView.ViewHolder {
        public View dividerView;

        public DividerHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(ResId.k2);
            // Thin divider shape: themed fill with 1dp corner radius.
            GradientDrawable cir = new GradientDrawable();
            int radius = DensityUtil.dp2px(mActivity, 1.0F);
            cir.setColor(ThemeColor.getColor(mActivity, ResColor.h));
            cir.setCornerRadius(radius);
            dividerView.setBackground(cir);
        }
    }

    public class StyleNullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;

        public StyleNullHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(ResId.r1);
            itemView.setOnClickListener(this);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ThemeColor.getColor(mActivity, ResColor.h));
            gd.setCornerRadius(DensityUtil.dp2px(mActivity, 5.0F));
            icon.setBackground(gd);
            // LightingColorFilter multiplies each channel by the mul color over 255 and adds the
            // add color; a mul of 1 zeroes red and green and almost zeroes blue, so the icon takes
            // roughly the themed color.
            icon.setColorFilter(new LightingColorFilter(1, ThemeColor.getColor(mActivity, ResColor.g)));
        }

        public void bind(int position) {
            refreshCheckState(position);
        }

        /**
         * Selected when the item has no style set (null mode).
         */
        public void refreshCheckState(int position) {
            GradientDrawable drawable = null;
            if (currentParams instanceof CutoutStrokeItem ? ((CutoutStrokeItem) currentParams).getCutoutMode() == null : currentParams instanceof CutoutEdgeParams && ((CutoutEdgeParams) currentParams).getCutoutMode() == null) {
                drawable = styleAdapter.selectedDrawable;
            }
            ((FrameLayout) itemView).setForeground(drawable);
        }

        //click
        @Override
        public void onClick(View v) {
            // Removes the style as one undo entry and hides the size and color controls, which
            // need a style.
            mActivity.onColorPickerEnd();
            if (currentParams instanceof CutoutStrokeItem) {
                onOperationStart();
                ((CutoutStrokeItem) currentParams).setCutoutMode(null);
                onOperationEnd();
                cutoutEditView.invalidate();
                showColorList(false);
            } else if (currentParams instanceof CutoutEdgeParams) {
                onOperationStart();
                ((CutoutEdgeParams) currentParams).setCutoutMode(null);
                onOperationEnd();
                cutoutEditView.invalidate();
                showColorList(false);
            }
            styleAdapter.notifyCheckChanged();
        }
    }
}
