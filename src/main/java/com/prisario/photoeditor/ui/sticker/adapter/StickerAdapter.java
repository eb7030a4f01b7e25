/*
 * Top-level sticker list: the first row is the custom sticker group, the second the default group,
 * and every later row a downloadable group. getItemViewType turns a position into 0, 1 or 2.
 * getItemLayoutId and createHolder map that same number to a layout and a holder class, so the
 * three branches must stay in step. Each holder gets its list entry at bind time.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseAdapter2;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.CustomStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.DefaultStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.DownloadStickerViewHolder;

import java.util.List;

import app.res.ResourceIdsGroupTwo;

public class StickerAdapter extends BaseAdapter2 {
    public List items;

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 0) {
            return ResourceIdsGroupTwo.item_sticker_group_custom;
        } else if (viewType == 1) {
            return ResourceIdsGroupTwo.item_sticker_group_default;
        } else {
            return ResourceIdsGroupTwo.item_sticker_group_download;
        }
    }

    @Override
    public BaseViewHolder createHolder(View view, int viewType) {
        if (viewType == 0) {
            return new CustomStickerViewHolder(view, activity);
        } else if (viewType == 1) {
            return new DefaultStickerViewHolder(view, activity);
        } else {
            return new DownloadStickerViewHolder(view, activity);
        }
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    /**
     * The list order must follow that layout: entry 0 goes to the custom holder, entry 1 to the
     * default holder, the rest to download holders.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public StickerAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The type depends only on position, never on the entry: with five items, positions 2 to 4 all
     * get the download layout and holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder)holder, position);
    }
}
