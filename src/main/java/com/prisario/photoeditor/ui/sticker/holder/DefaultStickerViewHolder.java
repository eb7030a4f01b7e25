/*
 * Shows the built-in stickers as a seven-column grid in which category titles sit on rows of their
 * own. Each bind or refresh reloads the whole list from LocalStickerLoader into the inner
 * StickerAdapter. The adapter uses a title holder for entries with a non-empty title and a
 * thumbnail holder for the rest. Tapping a thumbnail posts a StickerEvent with type 1 and the
 * sticker's path on the default EventBus, so the choice leaves this class only as an event.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.LocalSticker;

import app.editor.CategoryLabels;
import app.editor.ImageLoader;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import event.StickerEvent;

import photo.text.LocalStickerLoader;

import java.util.List;

import bus.EventBus;

public class DefaultStickerViewHolder extends BaseViewHolder {
    private StickerAdapter stickerAdapter;
    private RecyclerView recyclerView;

    public DefaultStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        recyclerView = itemView.findViewById(ResourceIdsGroupOne.default_sticker_list);
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 7);
        // The lookup reads stickerAdapter, which is assigned a few lines below; this works because
        // spans are only asked for during layout, after the adapter is set. With seven spans, a
        // title at position 0 fills the first row and the stickers at positions 1 to 7 share the
        // next one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // title rows take the full width
                return stickerAdapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        stickerAdapter = new StickerAdapter();
        recyclerView.setAdapter(stickerAdapter);

    }

    @Override
    public void bind(int position, Object item) {
        // The item argument is ignored; the list always comes from the loader, not from the outer
        // adapter.
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        // Replaces the whole list on every call, so repeated binds redraw the full grid rather
        // than merging entries.
        stickerAdapter.setItems(LocalStickerLoader.loadStickers(mActivity));
    }

    public class DefaultStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView stickerThumb;
        private String path;

        public DefaultStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = (AppCompatImageView) itemView.findViewById(ResourceIdsGroupOne.sticker_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            // The path is kept so that a later tap reports the sticker currently shown, since
            // recycled holders are rebound to other entries.
            this.path = path;
            ImageLoader.loadImage(mActivity, path, stickerThumb);
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new StickerEvent(1, path));
        }

    }

    public class TitleHolder extends RecyclerView.ViewHolder {

        public TitleHolder(View itemView) {
            super(itemView);
        }

        public void bind(String title) {
            TextView textView = (TextView) itemView;
            textView.setText(CategoryLabels.localize(mActivity, title));
        }
    }

    public class StickerAdapter extends RecyclerView.Adapter {
        private List items;

        /**
         * Takes the list as given and redraws everything; a null list shows an empty grid through
         * getItemCount.
         */
        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 means a title row and 1 a sticker, decided only by whether getTitle is
            // null or empty; the span lookup and onCreateViewHolder rely on these same two values.
            return TextUtils.isEmpty(((LocalSticker) items.get(position)).getTitle()) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((TitleHolder) holder).bind(((LocalSticker) items.get(position)).getTitle());
            } else {
                ((DefaultStickerHolder) holder).bind(((LocalSticker) items.get(position)).getPath());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new TitleHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_sticker_title, parent, false));
            } else {
                return new DefaultStickerHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_default_sticker, parent, false));
            }
        }
    }
}
