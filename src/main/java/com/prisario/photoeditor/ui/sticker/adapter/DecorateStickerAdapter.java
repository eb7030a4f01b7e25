/*
 * Shows each list entry as a downloadable sticker group row, all with one layout. Every row gets a
 * DecorateStickerViewHolder tied to the activity and the DecorateFragment, and binding hands that
 * holder the position and its entry; setItems swaps the list and redraws every row.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseAdapter2;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.ui.sticker.holder.DecorateStickerViewHolder;

import java.util.List;

import app.res.ResourceIdsGroupTwo;

public class DecorateStickerAdapter extends BaseAdapter2 {
    /**
     * A null list gives zero rows, because getItemCount checks for it.
     */
    public List items;
    public DecorateFragment fragment;

    @Override
    public int getItemLayoutId(int viewType) {
        return ResourceIdsGroupTwo.item_sticker_group_download;
    }

    @Override
    public BaseViewHolder createHolder(View view, int viewType) {
        return new DecorateStickerViewHolder(view, activity, fragment);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The holder casts each entry to ResourceBean.GroupBean, so the list must hold only that
        // type.
        holder.bind(position, items.get(position));
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public DecorateStickerAdapter(AppCompatActivity activity, DecorateFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder)holder, position);
    }
}
