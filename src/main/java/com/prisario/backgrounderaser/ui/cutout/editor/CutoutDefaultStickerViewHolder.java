/*
 * Shows the built-in stickers as a seven-column grid in which title rows and sticker cells share
 * one flat list from LocalStickerLoader. An entry with a non-empty title becomes a full-width
 * heading and one without becomes a single sticker cell, a split that both the span lookup and the
 * adapter read from the same view type. Each bind reloads the whole list, and tapping a sticker
 * posts a StickerEvent carrying its path for the editor to pick up.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.LocalSticker;

import app.editor.ImageLoader;
import event.StickerEvent;
import res.R;
import photo.text.LocalStickerLoader;
import app.support.TemplateTitleResolver;

import java.util.List;

public class CutoutDefaultStickerViewHolder extends BaseViewHolder {
    public RecyclerView stickerList;
    public DefaultStickerAdapter adapter;

    public CutoutDefaultStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        itemView.setBackgroundColor(0xfff2f2f2);
        stickerList = (RecyclerView) itemView.findViewById(R.id.sticker_content_rv);
        // Seven spans per row; stickers take one each and titles take all seven.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 7);
        // Title rows take the full width of the grid
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field assigned just below; the lookup is only consulted during
                // layout, after the adapter is attached.
                return adapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        stickerList.setLayoutManager(layoutManager);
        adapter = new DefaultStickerAdapter();
        stickerList.setAdapter(adapter);
    }

    @Override
    public void bind(int position, Object item) {
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        // Reloads every entry on each bind; the position argument is ignored.
        adapter.updateStickers(LocalStickerLoader.loadStickers(mActivity));
    }

    public class DefaultStickerAdapter extends RecyclerView.Adapter {
        public List<LocalSticker> stickers;

        public void updateStickers(List<LocalSticker> newSticker) {
            stickers = newSticker;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list, before the first refresh, means no items, so getItemViewType is never
            // called on it.
            return stickers == null ? 0 : stickers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Entries without a title are sticker cells (type 1); entries with one are headings
            // (type 0).
            if (TextUtils.isEmpty(stickers.get(position).getTitle())) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((TitleHolder) holder).bind(
                        stickers.get(position).getTitle());
            } else {
                ((DefaultStickerHolder) holder).bind(
                        stickers.get(position).getPath());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new TitleHolder(LayoutInflater.from(mActivity)
                        .inflate(R.layout.layout_sticker_name, parent, false));
            }
            return new DefaultStickerHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.layout_sticker_item_default, parent, false));
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {

        public TitleHolder(View itemView) {
            super(itemView);
        }

        /**
         * The title layout's root view must be a TextView for this cast; the stored key is turned
         * into display text.
         */
        public void bind(String title) {
            ((TextView) itemView).setText(TemplateTitleResolver.resolveTitle(mActivity, title));
        }
    }

    public class DefaultStickerHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private AppCompatImageView stickerThumb;
        private String path;

        public DefaultStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(R.id.item_sticker_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.loadImage(mActivity, path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            // Type 1 marks a built-in sticker, as opposed to type 0 posted by the custom grid;
            // path is the one saved by the last bind.
            bus.EventBus.getDefault().post(new StickerEvent(1, path));
        }
    }
}
