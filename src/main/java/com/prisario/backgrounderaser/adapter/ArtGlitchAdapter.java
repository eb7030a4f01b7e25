/*
 * RecyclerView adapter for a list of glitch filters. Item 0 is drawn as a "no glitch" choice with
 * its own thumbnail, name and selected frame. The current glitch is held by GlitchListener and
 * compared by equals against glitches.get(position). Tapping a different glitch reports it and
 * redraws every row through a "check" payload that only refreshes the frame.
 */
package com.prisario.backgrounderaser.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResIdsH;

import app.res2.ResString;

import app.filter.base.ImageFilter;

import theme.ThemeColor;

public class ArtGlitchAdapter extends RecyclerView.Adapter<ArtGlitchAdapter.GlitchHolder> {
    public AppCompatActivity activity;
    /**
     * Item 0 must exist even though its thumbnail and name are not read, because onClick and
     * onRefresh call glitches.get(0) to compare selection.
     */
    public List<ImageFilter> glitches;
    public GlitchListener listener;

    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public interface GlitchListener {
        ImageFilter getSelectedGlitch();

        void onGlitchSelected(int position, ImageFilter glitch);
    }

    public ArtGlitchAdapter(AppCompatActivity context, List<ImageFilter> glitches, GlitchListener l) {
        this.activity = context;
        this.glitches = glitches;
        this.listener = l;
    }

    @NonNull
    @Override
    public ArtGlitchAdapter.GlitchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArtGlitchAdapter.GlitchHolder(LayoutInflater.from(activity).inflate(ResString.itemArtGlitch, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ArtGlitchAdapter.GlitchHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtGlitchAdapter.GlitchHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.onRefresh(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return glitches == null ? 0 : glitches.size();
    }

    public class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivGlitchThumb;
        private TextView tvGlitchName;
        private ImageView ivSelectFrame;

        public GlitchHolder(View itemView) {
            super(itemView);
            ivGlitchThumb = itemView.findViewById(ResourceIdsGroupOne.glitchThumb);
            tvGlitchName = itemView.findViewById(ResourceIdsGroupOne.glitchName);
            ivSelectFrame = itemView.findViewById(ResourceIdsGroupOne.glitchSelectFrame);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // the first item stands for "no glitch"
            if (position == 0) {
                ivGlitchThumb.setImageResource(DrawableRes.glitchNone);
                tvGlitchName.setText(ResIdsH.glitchNoneName);
            } else {
                ImageFilter gpuImageFilter = glitches.get(position);
                ivGlitchThumb.setImageResource(gpuImageFilter.getThumb());
                tvGlitchName.setText(gpuImageFilter.getFilterName());
            }
            onRefresh(position);
        }


        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Tapping the glitch that is already selected does nothing, not even a refresh.
            if (listener.getSelectedGlitch().equals(glitches.get(position))) return;
            listener.onGlitchSelected(position, glitches.get(position));
            refreshSelection();
        }

        public void onRefresh(int position) {
            // When selected, row 0 gets a transparent frame with its own drawable. The other rows
            // get a frame tinted with the theme colour for IdRes.progressBarId.
            if (listener.getSelectedGlitch().equals(glitches.get(position))) {
                ivSelectFrame.setVisibility(View.VISIBLE);
                if (position == 0) {
                    ivSelectFrame.setBackgroundColor(Color.TRANSPARENT);
                    ivSelectFrame.setImageResource(DrawableRes.glitchNoneSelected);
                } else {
                    ivSelectFrame.setBackgroundColor(ThemeColor.getColor(activity, IdRes.progressBarId));
                    ivSelectFrame.setImageResource(DrawableRes.glitchSelected);
                }
            } else {
                // Unselected rows hide the frame entirely.
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }
}
