package com.prisario.photoeditor.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * INTERIM, not the project's class: BaseAdapter2 is written by the photo editor job (owners.md).
 * Until it lands in main this is the adapter base that the home template list calls: it inflates
 * the view type's layout, hands it to the subclass's holder, and refreshHolders redraws each
 * holder from what it holds. Delete this file when the real BaseAdapter2 is in the build.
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
        return createHolder(LayoutInflater.from(activity).inflate(getItemLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((BaseViewHolder) holder).refresh(position);
        }
    }

    public void refreshHolders() {
        notifyItemRangeChanged(0, getItemCount(), "refresh");
    }
}
