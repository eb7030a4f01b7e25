/*
 * Grid adapter for one sticker group's thumbnails, fed either remote URLs or local file paths
 * through updateData. Each cell inflates a square thumbnail and loads its path with ImageLoader. A
 * tap hands that same path string to the OnStickerClickListener, which chooses what the tap does
 * from whether the set is local.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerix.common.view.square.SquareImageView;

import java.util.List;

import app.editor.ImageLoader;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class DownloadStickerAdapter extends RecyclerView.Adapter {
    public AppCompatActivity activity;
    public OnStickerClickListener listener;
    public List paths;
    /**
     * Set together with paths in updateData; each holder reads it from the enclosing adapter at
     * bind time.
     */
    public boolean isLocal;

    public void bindSticker(final DownloadStickerHolder holder, final int position) {
        // Entries are cast to String, so the list must hold only strings.
        holder.bind((String) paths.get(position));
    }

    @Override
    public DownloadStickerHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new DownloadStickerHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.item_sticker, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSticker((DownloadStickerHolder) holder,  position);
    }

    public DownloadStickerAdapter(AppCompatActivity activity, OnStickerClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    /**
     * Keeps the passed list as given, with no copy; null gives zero rows, and the full notify
     * redraws every cell.
     */
    public void updateData(List paths, boolean isLocal) {
        this.paths = paths;
        this.isLocal = isLocal;
        notifyDataSetChanged();
    }

    public interface OnStickerClickListener {
        void onStickerClick(String path);
    }


    /**
     * An inner, non-static class, so it reads activity, isLocal and listener straight from the
     * enclosing adapter.
     */
    public class DownloadStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SquareImageView stickerThumb;
        /**
         * The last bound path; a tap reports this one, so a recycled cell reports the sticker it
         * currently shows.
         */
        private String path;

        public DownloadStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = (SquareImageView) itemView.findViewById(ResourceIdsGroupOne.sticker_item_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            if (isLocal) {
                ImageLoader.loadImage(activity, path, stickerThumb);
            } else {
                ImageLoader.loadImage(activity, path, stickerThumb);
            }
        }

        @Override
        public void onClick(View v) {
            listener.onStickerClick(path);
        }
    }
}
