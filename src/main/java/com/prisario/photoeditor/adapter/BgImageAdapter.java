/*
 * Lists background images by path, loads each into an icon with ImageLoader, and shows a separate
 * select marker on the chosen one. The selection is an item position held by ImageSelectListener.
 * A click reports the position and the path, then a "check" payload across the whole range makes
 * each holder toggle only its marker instead of reloading its image.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ImageLoader;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import java.util.List;

public class BgImageAdapter extends RecyclerView.Adapter<BgImageAdapter.BgImageHolder> {

    private AppCompatActivity activity;
    private List<String> imagePaths;
    private ImageSelectListener listener;

    public BgImageAdapter(AppCompatActivity activity, List<String> imagePaths, ImageSelectListener listener) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BgImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgImageHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.bg_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BgImageHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Payload binds skip ImageLoader and only update the marker. Without payloads, super ends in
     * the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull BgImageHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public class BgImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageIcon;
        private ImageView imageSelect;

        public BgImageHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(ResourceIdsGroupOne.image_icon);
            imageSelect = itemView.findViewById(ResourceIdsGroupOne.image_select);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadImage(activity, imagePaths.get(position), imageIcon);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A click on the item already selected does nothing: no callback and no refresh. For
            // example, with item 2 selected, a tap on 2 is ignored, while a tap on 4 reports 4 and
            // repaints every marker.
            if (listener.getSelectedImage() != position) {
                listener.onImageSelected(position, imagePaths.get(position));
                notifyCheckChanged();
            }
        }

        /**
         * The marker is visible only where the listener's selected index equals this position. The
         * rest are set to GONE, so they take no layout space.
         */
        public void refreshCheckState(int position) {
            imageSelect.setVisibility(listener.getSelectedImage() == position ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * getSelectedImage returns a position, so the selection follows the index, not the path.
     */
    public interface ImageSelectListener {

        void onImageSelected(int position, String imagePath);

        int getSelectedImage();
    }


}
