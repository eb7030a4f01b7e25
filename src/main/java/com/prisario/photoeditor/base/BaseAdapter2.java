package com.prisario.photoeditor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose rows are BaseViewHolders: it inflates the view type's layout and hands it
 * to the subclass's holder; refreshHolders (a payload) redraws each holder from what it holds.
 */
public abstract class BaseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AppCompatActivity activity;

    public BaseAdapter2(AppCompatActivity activity) {
        this.activity = activity;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract BaseViewHolder createHolder(View view, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached; the RecyclerView
        // attaches it itself.
        return createHolder(LayoutInflater.from(activity).inflate(getItemLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full bind: super's form calls the two-argument onBindViewHolder,
        // which the subclass implements.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((BaseViewHolder) holder).refresh(position);
        }
    }

    public void refreshHolders() {
        // Any non-empty payload makes every row redraw through refresh instead of being bound
        // again.
        notifyItemRangeChanged(0, getItemCount(), "refresh");
    }
}
