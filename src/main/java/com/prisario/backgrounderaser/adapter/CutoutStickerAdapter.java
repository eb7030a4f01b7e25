/*
 * Feeds a sticker list set through setStickers. Position 0 gets a custom-sticker holder, position
 * 1 a default-sticker holder, and every later position a download holder, each receiving its list
 * element untyped.
 */
package com.prisario.backgrounderaser.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.ui.cutout.editor.CutoutCustomStickerViewHolder;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutDefaultStickerViewHolder;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutDownloadStickerViewHolder;
import com.prisario.photoeditor.base.BaseAdapter2;
import com.prisario.photoeditor.base.BaseViewHolder;

import java.util.List;

import app.res2.ResString;

public class CutoutStickerAdapter extends BaseAdapter2 {
    public List stickers;

    public CutoutStickerAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public int getItemLayoutId(int i) {
        // Keyed by view type, the same 0, 1 and 2 that getItemViewType returns for position 0,
        // position 1, and positions 2 and above.
        if (i == 0) {
            return ResString.item_cutout_custom_sticker;
        }
        return i == 1 ? ResString.item_cutout_default_sticker : ResString.item_cutout_download_sticker;
    }

    @Override
    public BaseViewHolder createHolder(View view, int i) {
        if (i == 0) {
            return new CutoutCustomStickerViewHolder(view, this.activity);
        }
        return i == 1 ? new CutoutDefaultStickerViewHolder(view, this.activity) : new CutoutDownloadStickerViewHolder(view, this.activity);
    }

    public void bindHolder(BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.bind(i, this.stickers.get(i));
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows no items.
     */
    public void setStickers(List list) {
        this.stickers = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List list = this.stickers;
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Position 0 maps to type 0, position 1 to type 1, and any other position, e.g. 5, to type
        // 2.
        if (i == 0) {
            return 0;
        }
        return i == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((BaseViewHolder) holder, i);
    }
}
