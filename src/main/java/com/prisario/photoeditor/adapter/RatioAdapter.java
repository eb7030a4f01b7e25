/*
 * Shows a list of aspect-ratio choices, each with an icon and a name, and tints the entry the
 * listener reports as checked with the theme colour and every other entry with a fixed colour. A
 * tap hands the entity to the listener, then marks every row changed with a "check" payload. The
 * payload bind path only recolours rows and does not reload icon or text.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.res.IdRes;
import theme.ThemeColor;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {
    private AppCompatActivity activity;
    private int checkedColor;
    private List ratios;
    /**
     * Decides both what a tap selects and which row is drawn as checked; the adapter keeps no
     * selection of its own.
     */
    private OnRatioSelectListener listener;
    private int uncheckedColor;

    public interface OnRatioSelectListener {
        boolean isChecked(RatioEntity ratioEntity);

        void onSelect(RatioEntity ratioEntity);
    }

    public class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        /**
         * Set by bind; onClick and refreshCheckState read it, so a holder must be bound before
         * either runs.
         */
        private RatioEntity ratioEntity;
        private TextView tvName;

        public RatioHolder(View view) {
            super(view);
            this.ivIcon = (ImageView) view.findViewById(ResourceIdsGroupOne.ratioIcon);
            this.tvName = (TextView) view.findViewById(ResourceIdsGroupOne.ratioName);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            ratioEntity = (RatioEntity) ratios.get(position);
            ivIcon.setImageResource(ratioEntity.getDrawableId());
            tvName.setText(ratioEntity.getRatioName());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            // The listener is told first so that isChecked already reflects the new choice when
            // the rows are redrawn just after.
            listener.onSelect(ratioEntity);
            updateCheckState();
        }

        /**
         * Both branches set icon tint and text colour, because a recycled holder may still carry
         * the colours of the row it showed before.
         */
        public void refreshCheckState(int position) {
            if (listener.isChecked(ratioEntity)) {
                ivIcon.setColorFilter(checkedColor);
                tvName.setTextColor(checkedColor);
                return;
            }
            ivIcon.setColorFilter(uncheckedColor);
            tvName.setTextColor(uncheckedColor);
        }
    }

    public void updateCheckState() {
        // Covers every row, not just the tapped one, so the previously checked row is recoloured
        // too.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public RatioAdapter(AppCompatActivity appCompatActivity, List list, OnRatioSelectListener onRatioSelectListener) {
        this.activity = appCompatActivity;
        this.ratios = list;
        this.listener = onRatioSelectListener;
        this.checkedColor = ThemeColor.getColor(appCompatActivity, IdRes.themeColorRes);
        // A fixed packed colour used for every unchecked row, while the checked colour comes from
        // the theme.
        this.uncheckedColor = -7434610;
    }

    @Override
    public int getItemCount() {
        return this.ratios.size();
    }

    public void bindHolder(RatioHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * A non-empty payload list, such as the "check" payload from updateCheckState, only recolours
     * the row; an empty one goes to the base adapter, which forwards to the two-argument
     * onBindViewHolder for a full bind.
     */
    public void partialBindHolder(RatioHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.ratioItem, parent, false));
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        this.bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position, List payloads) {
        this.partialBindHolder(holder, position, payloads);
    }
}
