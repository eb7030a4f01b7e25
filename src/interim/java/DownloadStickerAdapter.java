package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.editor.ImageLoader;
import res.R;

/**
 * INTERIM, not the project's class: the photo editor job joins DownloadStickerAdapter
 * (src/main/java/com/prisario/photoeditor/ui/sticker/adapter/DownloadStickerAdapter.java). Until
 * it lands in main this is that grid as the real class writes it (one thumbnail per sticker path,
 * a file or a URL; a tap reports the path), on the layout of the cutout editor's bundled sticker items. Delete this file
 * when the real DownloadStickerAdapter is in the build.
 */
public class DownloadStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final AppCompatActivity activity;
    private final OnStickerClickListener listener;
    private List paths;

    public DownloadStickerAdapter(AppCompatActivity activity, OnStickerClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void updateData(List paths, boolean isLocal) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_sticker_item_default, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerClick((String) paths.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoader.loadImage(activity, (String) paths.get(position), (ImageView) holder.itemView.findViewById(R.id.item_sticker_thumb));
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    public interface OnStickerClickListener {
        void onStickerClick(String path);
    }
}
