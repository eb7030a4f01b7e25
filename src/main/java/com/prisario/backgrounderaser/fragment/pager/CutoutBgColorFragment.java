/*
 * Shows a five-column grid of solid background colours for the cutout editor. The first two cells
 * are fixed: position 0 starts the colour picker and position 1 clears the background. Every later
 * position shows colours.get(position - 2). A click applies its choice directly to the host
 * activity's editor view. No selection is stored in the adapter: each cell recomputes its outline
 * from the editor's current background object. When a BgChangedEvent arrives on the app bus, a
 * "check" payload refresh redraws only those outlines instead of rebinding each cell.
 */
package com.prisario.backgrounderaser.fragment.pager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.widget.library.DensityUtil;

import java.util.List;

import bus.EventSubscribe;

import theme.ThemeColor;

import app.decoration.SpaceItemDecoration2;

import event.BgChangedEvent;

import app.palette.BackgroundColorManager;

import app.res2.ResColor;
import app.res2.ResId;
import app.res2.ResString;

public class CutoutBgColorFragment extends BaseFragment {
    /**
     * Set in onAttach by casting the context, so hosting this fragment in any other activity fails
     * there with a ClassCastException.
     */
    private CutoutEditorActivity mActivity;
    private List<ColorEntity> colors;
    private RecyclerView rvColor;
    private ColorAdapter2 colorAdapter;

    /**
     * Assigned only in onBindView, so this handler depends on the view having been bound before
     * the event is delivered.
     */
    @EventSubscribe
    public void onSelectedBg(BgChangedEvent event) {
        colorAdapter.notifyCheckChanged();
    }

    @Override
    public int getViewLayoutId() {
        return ResString.fragment_cutout_bg_color;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every click and check computation goes through this activity's cutoutEditView, so it
        // must be set before the list is bound.
        this.mActivity = (CutoutEditorActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Read once per view binding; getItemCount and bind both index into this list with a fixed
        // offset of two.
        this.colors = BackgroundColorManager.getInstance(mActivity).getSolidColors();
        rvColor = view.findViewById(ResId.recycler_view);
        // The 4dp spacing is converted to pixels for the current screen density before it is
        // handed to the decoration.
        int space = DensityUtil.dp2px(mActivity, 4f);
        rvColor.addItemDecoration(new SpaceItemDecoration2(space));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 5));
        rvColor.setAdapter(colorAdapter = new ColorAdapter2());
    }

    public class ColorAdapter2 extends RecyclerView.Adapter<ColorButtonHolder> {
        /**
         * One drawable is shared as the foreground of whichever cells are checked; its stroke and
         * corner radius are set once in the adapter constructor.
         */
        public final GradientDrawable checkDrawable = new GradientDrawable();

        public void notifyCheckChanged() {
            // A non-empty payload routes each visible cell to the three-argument onBindViewHolder,
            // which only calls refreshCheckState and leaves colours and styles untouched.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public ColorButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorButtonHolder(LayoutInflater.from(mActivity).inflate(ResString.item_color_button, parent, false));
        }

        @Override
        public void onBindViewHolder(ColorButtonHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(ColorButtonHolder holder, int position, List payloads) {
            // With no payload, the base implementation falls through to the two-argument
            // onBindViewHolder for a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        public ColorAdapter2() {
            int radius = DensityUtil.dp2px(mActivity, 4f);
            checkDrawable.setStroke(DensityUtil.dp2px(mActivity, 2f), ThemeColor.getColor(mActivity, ResColor.check_stroke));
            checkDrawable.setCornerRadius(radius);
        }

        @Override
        public int getItemCount() {
            // Two fixed cells come before the palette. For example, 10 colours give 12 items, and
            // position 7 shows colours.get(5).
            return colors.size() + 2;
        }
    }


    public class ColorButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorButtonHolder(View itemView) {
            super(itemView);
            this.colorButton = itemView.findViewById(ResId.color_button);
            colorButton.setTheme(1);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                this.colorButton.setStyle(1);
            } else if (position == 1) {
                this.colorButton.setStyle(2);
            } else {
                this.colorButton.setStyle(3);
                this.colorButton.setColor(colors.get(position - 2).getColor3(), false);
            }
            // The outline is recomputed on every full bind because a recycled holder may still
            // carry the previous cell's foreground.
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // The holder's current adapter position decides the action, not the position it was
            // last bound at.
            int position = getAdapterPosition();
            if (position == 0) {
                mActivity.onColorPickerStart();
            } else if (position == 1) {
                // Both the none cell and palette cells end picker mode before changing the
                // background.
                mActivity.onColorPickerEnd();
                mActivity.cutoutEditView.setNoneBg();
            } else {
                mActivity.onColorPickerEnd();
                // Uses the colour stored on the button during bind, so the click applies exactly
                // what the cell displays.
                mActivity.cutoutEditView.setColorBg(colorButton.getColor(), false);
            }
        }

        /**
         * Picker cell: checked only when the background is an Integer and the editor reports a
         * picked colour; it then shows that colour. None cell: checked for a null background or
         * Integer 0. Palette cell: checked when not in picker mode and the Integer equals its own
         * colour. For example, a background of Integer red with picking false outlines the red
         * palette cell and clears the picker cell.
         */
        public void refreshCheckState(int position) {
            FrameLayout layout = (FrameLayout) itemView;
            if (position == 0) {
                boolean isCheck = false;
                Object obj = mActivity.cutoutEditView.getBgObject();
                if (obj instanceof Integer) {
                    isCheck = mActivity.cutoutEditView.isPickerColor();
                }
                if (isCheck) {
                    // The cast holds because isCheck can only be true after the instanceof Integer
                    // test.
                    this.colorButton.setColor((Integer) obj, true);
                    layout.setForeground(colorAdapter.checkDrawable);
                } else {
                    this.colorButton.setColor(0, false);
                    layout.setForeground(null);
                }
            } else if (position == 1) {
                Object obj = mActivity.cutoutEditView.getBgObject();
                boolean isCheck = false;
                if (obj instanceof Integer) {
                    isCheck = (int) obj == 0;
                } else if (obj == null) {
                    isCheck = true;
                }
                layout.setForeground(isCheck ? colorAdapter.checkDrawable : null);
            } else {
                Object obj = mActivity.cutoutEditView.getBgObject();
                boolean isCheck = false;
                if (obj instanceof Integer) {
                    isCheck = !mActivity.cutoutEditView.isPickerColor() && (int) obj == colorButton.getColor();
                }
                layout.setForeground(isCheck ? colorAdapter.checkDrawable : null);
            }
        }

    }
}
