/*
 * Offers the fixed set of matte drawables from AdjustItemFactory.matteResIds, one per item. The
 * matte is set as the item's background, and selected_frame is set as its image when that item is
 * selected. The item count is the array length, so the list changes only with that array. The
 * selected index lives in MatteSelectListener. A click reports the index and the drawable id, then
 * refreshes every item through the "check" payload.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.AdjustItemFactory;
import app.res.DrawableRes;
import app.res.ResourceIdsGroupTwo;

import java.util.List;

public class BgMatteAdapter extends RecyclerView.Adapter<BgMatteAdapter.BgMatteHolder> {

    private AppCompatActivity activity;
    private MatteSelectListener listener;

    public BgMatteAdapter(AppCompatActivity activity, MatteSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BgMatteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgMatteHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.bg_matte_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BgMatteHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BgMatteHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public int getItemCount() {
        return AdjustItemFactory.matteResIds.length;
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public class BgMatteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        /**
         * The inflated root itself is the ImageView, so the bg_matte_item layout must have no
         * wrapper around it or the cast fails.
         */
        public BgMatteHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Background and image are separate layers, so the selection frame drawn as the image
            // sits over the matte without replacing it.
            imageView.setBackgroundResource(AdjustItemFactory.matteResIds[position]);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // There is no check against the current selection, so a click on the selected matte is
            // reported again and everything is refreshed.
            listener.onMatteSelected(position, AdjustItemFactory.matteResIds[position]);
            notifyCheckChanged();
        }

        /**
         * Setting the drawable to null removes the frame from holders that showed it before,
         * including recycled ones.
         */
        public void refreshCheckState(int position) {
            if (listener.getSelectedMatte() == position) {
                imageView.setImageResource(DrawableRes.selected_frame);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    public interface MatteSelectListener {

        void onMatteSelected(int position, int res);

        int getSelectedMatte();
    }


}
