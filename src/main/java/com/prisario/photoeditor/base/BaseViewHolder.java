package com.prisario.photoeditor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler holder bound to its activity: the adapter hands it its position and item in bind, and
 * refresh redraws it from what it holds.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected AppCompatActivity mActivity;

    public BaseViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        mActivity = activity;
    }

    /**
     * Called for a full bind, with the item at position.
     */
    public abstract void bind(int position, Object item);

    /**
     * Called for a payload update: no new item comes, so the holder redraws from its own state.
     */
    public abstract void refresh(int position);
}
