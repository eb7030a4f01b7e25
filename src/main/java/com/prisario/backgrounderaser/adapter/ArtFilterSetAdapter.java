/*
 * RecyclerView adapter that lists the filter sets of a FilterConfig as title rows. The selected
 * index is held by FilterSetListener. A tap reports the adapter position to onSetSelected and then
 * redraws every row with a "check" payload, which updates only each title's selected state.
 */
package com.prisario.backgrounderaser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.ResourceIdsGroupOne;

import app.res2.ResString;

import config.FilterConfig;

import config.FilterSet;

public class ArtFilterSetAdapter extends RecyclerView.Adapter<ArtFilterSetAdapter.FilterSetHolder> {
    public AppCompatActivity activity;
    /**
     * Taken from getFilterGroups and not null-checked, so getItemCount assumes a list was
     * returned.
     */
    public final List<FilterSet> filterSets;
    public ArtFilterSetAdapter.FilterSetListener listener;

    public ArtFilterSetAdapter(AppCompatActivity context, FilterConfig folderConfig, ArtFilterSetAdapter.FilterSetListener l) {
        this.activity = context;
        filterSets = folderConfig.getFilterGroups();
        this.listener = l;
    }

    public void refreshSelection() {
        // The payload routes every row to setUpBorder instead of a full bind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public interface FilterSetListener {
        int getSelectedSetPosition();

        void onSetSelected(int position);
    }

    @NonNull
    @Override
    public ArtFilterSetAdapter.FilterSetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArtFilterSetAdapter.FilterSetHolder(LayoutInflater.from(activity).inflate(ResString.itemArtFilterSet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ArtFilterSetAdapter.FilterSetHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtFilterSetAdapter.FilterSetHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload takes the selection-only path.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.setUpBorder(position);
        }
    }

    @Override
    public int getItemCount() {
        return filterSets.size();
    }


    public class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvType;
        private FilterSet filterSet;

        public FilterSetHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvType = itemView.findViewById(ResourceIdsGroupOne.filterSetName);
        }

        public void bind(int position) {
            filterSet = filterSets.get(position);
            tvType.setText(filterSet.getTitleRes());
            setUpBorder(position);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() can be NO_POSITION (-1) during a layout change; such a tap is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Tapping the set that is already selected still calls onSetSelected and refreshes
            // every row.
            listener.onSetSelected(getAdapterPosition());
            refreshSelection();
        }

        public void setUpBorder(int position) {
            // Compares the listener's index with the position argument, not with the stored
            // filterSet.
            tvType.setSelected(listener.getSelectedSetPosition() == position);
        }
    }
}
