/*
 * Shows each ColorEntity of the given list as a ColorGradientButton inside a FrameLayout item, and
 * marks the selected one with a selected_frame foreground. The selection lives in the
 * ColorSelectListener, not in the adapter. A click reports the entity to the listener, then
 * notifyCheckChanged sends a "check" payload over every item. The payload branch of
 * onBindViewHolder only re-runs refreshCheckState, so the gradients are not applied again.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorGradientButton;

import java.util.List;

public class BgGradientAdapter extends RecyclerView.Adapter<BgGradientAdapter.BgGradientHolder> {

    private AppCompatActivity activity;
    private List<ColorEntity> colorEntities;
    private ColorSelectListener listener;

    public BgGradientAdapter(AppCompatActivity activity, List<ColorEntity> colorEntities, ColorSelectListener listener) {
        this.activity = activity;
        this.colorEntities = colorEntities;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BgGradientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgGradientHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.bg_gradient_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BgGradientHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * A non-empty payload means only the selection changed. An empty one goes through super, which
     * ends in the two-argument overload and does the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull BgGradientHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public int getItemCount() {
        return colorEntities.size();
    }

    /**
     * Covers the whole range because the old and the new selection can be anywhere in the list.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public class BgGradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorGradientButton colorGradientButton;
        private ColorEntity colorEntity;

        public BgGradientHolder(@NonNull View itemView) {
            super(itemView);
            colorGradientButton = itemView.findViewById(ResourceIdsGroupOne.color_gradient_button);
            colorGradientButton.setRadius(0);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the bound entity in colorEntity, which onClick and refreshCheckState read later.
         * getColor1 feeds the gradient type and getColor2 the orientation.
         */
        public void bind(int position) {
            ColorEntity entity = colorEntities.get(position);
            colorEntity = entity;
            colorGradientButton.setGradientType(entity.getColor1());
            colorGradientButton.setOrientation(colorEntity.getColor2());
            colorGradientButton.setColors(colorEntity.getColors());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            listener.onColorSelected(position, colorEntity);
            // Runs after onColorSelected, so the listener's getSelectedColor already returns the
            // new entity when each item refreshes.
            notifyCheckChanged();
        }

        /**
         * The frame follows the entity last stored by bind, compared with the listener's selection
         * through ColorEntity.equals. The item's root view has to be a FrameLayout for the cast to
         * hold.
         */
        public void refreshCheckState(int position) {
            ((FrameLayout) itemView).setForeground(colorEntity.equals(listener.getSelectedColor())
                    ? androidx.core.content.ContextCompat.getDrawable(activity, DrawableRes.selected_frame) : null);
        }
    }

    /**
     * getSelectedColor is read on every bind and every check refresh, so it must return the
     * clicked entity once onColorSelected has returned, or the frame will not move.
     */
    public interface ColorSelectListener {

        void onColorSelected(int position, ColorEntity colorEntity);

        ColorEntity getSelectedColor();
    }


}
