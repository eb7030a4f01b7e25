/*
 * Shows a fixed set of pen icons from AdjustItemFactory and pairs each position with the Pen2 at
 * the same index in the supplied list. A tap passes that pen to PenSelectListener.onPenSelected.
 * It then calls notifyCheckChanged, whose "check" payload makes every bound item only redraw its
 * outline. An item is outlined when its pen equals the listener's getSelectedPen.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.brush.Pen2;
import app.editor.AdjustItemFactory;
import app.res.IdRes;
import com.welmerix.common.view.square.SquareFrameLayout;
import com.widget.library.DensityUtil;
import theme.ThemeColor;

import java.util.List;

public class DrawPenAdapter extends RecyclerView.Adapter {

    /**
     * The icon array, not the pen list, sets how many items are shown.
     */
    public final int[] icons;
    public AppCompatActivity activity;
    public List pens;
    public PenSelectListener listener;
    /**
     * One outline drawable is shared by all holders: a 2dp stroke in the theme color with 4dp
     * corners.
     */
    public GradientDrawable selectDrawable;

    public DrawPenAdapter(AppCompatActivity activity, List pens, PenSelectListener listener) {
        this.activity = activity;
        this.pens = pens;
        this.listener = listener;
        icons = AdjustItemFactory.getPenIcons();
        selectDrawable = new GradientDrawable();
        selectDrawable.setStroke(DensityUtil.dp2px(activity, 2f), ThemeColor.getColor(activity, IdRes.recyclerId));
        selectDrawable.setCornerRadius(DensityUtil.dp2px(activity, 4f));
    }

    public interface PenSelectListener {

        Pen2 getSelectedPen();

        void onPenSelected(Pen2 pen);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PenHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((PenHolder) holder, position, payloads);
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindViewHolder(PenHolder holder, int position) {
        holder.bind(position);
    }

    public void bindViewHolderWithPayloads(PenHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // With no payload, the base method falls back to the full bind. A "check" payload only
            // refreshes the outline.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public PenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PenHolder(LayoutInflater.from(activity).inflate(res.layout.tool_draw_pen_item, parent, false));

    }

    @Override
    public int getItemCount() {
        // Position p reads both icons[p] and pens.get(p), so pens must hold at least icons.length
        // entries.
        return icons.length;
    }

    public class PenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Pen2 pen;
        private SquareFrameLayout frameLayout;
        private ImageView thumb;

        public PenHolder(View itemView) {
            super(itemView);
            frameLayout = (SquareFrameLayout) itemView.findViewById(res.id.square_frame_layout);
            thumb = (ImageView) itemView.findViewById(res.id.image_view);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            thumb.setImageResource(icons[position]);
            // The pen is stored in the holder so the click and later outline refreshes use the
            // item it currently shows.
            pen = (Pen2) pens.get(position);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            listener.onPenSelected(pen);
            // Redraws every item's outline, so the previously selected pen is cleared.
            notifyCheckChanged();
        }

        public void refreshCheckState(int position) {
            // The pen is compared with equals against the listener's selected pen. If nothing is
            // selected, every item stays without an outline.
            if (pen.equals(listener.getSelectedPen())) {
                frameLayout.setForeground(selectDrawable);
            } else {
                frameLayout.setForeground(null);
            }
        }
    }
}
