/*
 * Shows the adjustment filters as a horizontal list of tiles, each with an icon, a name and a
 * value label. Icons and names come from two factory lists that are indexed by the same position
 * as the filter list. The selected position is never stored here; each bind asks the listener for
 * it. A tap formats the tapped filter's value, reports the filter to the listener, then sends a
 * "check" payload to every row so that only colours and value labels are recomputed.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.registry.AdjustItemUtil;
import app.filter.base.ImageFilter;
import res.Colors;
import res.Layouts;
import res.ViewIds;
import theme.ThemeColor;
import app.editor.AdjustItemFactory;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustHolder> {
    public AppCompatActivity activity;
    /**
     * Resource ids handed to setImageResource. This list must hold at least as many entries as
     * items, because onBind reads it by adapter position.
     */
    public List<Integer> icons;
    /**
     * String resource ids handed to setText(int), read by the same position as icons.
     */
    public List<Integer> names;
    public OnAdjustListener listener;
    public int selectedColor;
    public int normalColor;
    public List<ImageFilter> items;

    public interface OnAdjustListener {
        void onItemClick(int position, ImageFilter imageFilter);

        int getSelectedPosition();
    }

    public AdjustAdapter(AppCompatActivity activity, OnAdjustListener onAdjustListener) {
        this.activity = activity;
        this.listener = onAdjustListener;
        icons = AdjustItemFactory.createIcons(false);
        names = AdjustItemFactory.createNames(false);
        selectedColor = ThemeColor.getColor(activity, Colors.accent);
        normalColor = ThemeColor.getColor(activity, Colors.item_normal);
    }

    /**
     * A null list is accepted and shows as zero rows, because getItemCount checks for null.
     */
    public void setItems(List<ImageFilter> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivAdjustThumb;
        private TextView tvAdjustName;
        private TextView tvAdjustValue;


        public AdjustHolder(View itemView) {
            super(itemView);
            ivAdjustThumb = itemView.findViewById(ViewIds.iv_adjust_thumb);
            tvAdjustName = itemView.findViewById(ViewIds.tv_adjust_name);
            tvAdjustValue = itemView.findViewById(ViewIds.tv_adjust_value);

            itemView.setOnClickListener(this);
        }

        /**
         * Full bind: sets the icon and name once, then reuses onRefresh for the state that a
         * payload rebind can change.
         */
        private void onBind(int position) {
            ivAdjustThumb.setImageResource(icons.get(position));
            tvAdjustName.setText(names.get(position));
            onRefresh(position);
        }

        /**
         * Recomputes only the tint and the value label, so it can serve the "check" payload path
         * without reloading the icon or name.
         */
        private void onRefresh(int position) {
            if (listener.getSelectedPosition() == position) {
                ivAdjustThumb.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(selectedColor);
                tvAdjustValue.setTextColor(selectedColor);

            } else {
                ivAdjustThumb.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(normalColor);
                tvAdjustValue.setTextColor(normalColor);
            }
            // The value label is hidden only when the row is not selected and the filter is
            // adjustable. The selected row always shows its value, and so does any filter that is
            // not adjustable.
            ImageFilter filter = items.get(position);
            boolean isAdjustable = AdjustItemUtil.isAdjustable(filter);
            boolean isShow = listener.getSelectedPosition() != position && isAdjustable;
            tvAdjustValue.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            if (!isShow) {
                int value = AdjustItemUtil.getValue(filter);
                boolean isReversed = AdjustItemUtil.isReversed(filter);
                tvAdjustValue.setText(AdjustItemUtil.formatValue(value, isReversed));
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while a layout change is pending, and
            // such a tap is then ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The label is updated before the listener runs. The notifyCheckChanged call that
            // follows then rebinds every row, this one included, through onRefresh.
            ImageFilter filter = items.get(position);
            int value = AdjustItemUtil.getValue(filter);
            boolean isReversed = AdjustItemUtil.isReversed(filter);
            tvAdjustValue.setText(AdjustItemUtil.formatValue(value, isReversed));
            listener.onItemClick(position, filter);
            AdjustAdapter.this.notifyCheckChanged();
        }
    }

    @Override
    public void onBindViewHolder(AdjustHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public void onBindViewHolder(AdjustHolder holder, int position, List<Object> payloads) {
        // An empty payload falls back to the two-argument overload and a full onBind. Any
        // non-empty payload, such as "check", only refreshes the row.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.onRefresh(position);
        }
    }

    @Override
    public AdjustHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdjustHolder(LayoutInflater.from(activity).inflate(Layouts.item_adjust, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void notifyCheckChanged() {
        // Covers all rows because the previously selected row is unknown here and must lose its
        // highlight.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }
}
