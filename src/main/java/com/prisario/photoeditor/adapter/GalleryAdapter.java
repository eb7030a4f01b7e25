/*
 * Feeds a photo grid whose first cells carry no photo. With showCameraItem on, position 0 shows a
 * header icon that opens CollageDecoration and position 1 a camera icon; otherwise only the camera
 * cell comes before the photos. Each PhotoItemView is bound by a GalleryViewHolder, which asks the
 * GalleryActionListener for select counts and forwards clicks, long clicks and remove taps to it.
 * Selection changes go out as a "check" payload, so cells redraw their badges without a full
 * rebind.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import util.CollageDecoration;
import app.editor.ImageLoader;
import app.res.DrawableRes;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.PhotoItemView;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    public AppCompatActivity activity;
    public List photos;
    public boolean showCameraItem;
    public boolean textSelectMode;
    public final ColorDrawable background;
    public GalleryActionListener listener;
    /**
     * Chooses how badges look in refreshCheck: 0 shows count text or icons according to
     * textSelectMode, and any other value shows only the count text. setSelectMode redraws every
     * cell after changing it.
     */
    public int selectMode = 0;

    public GalleryAdapter(AppCompatActivity activity, GalleryActionListener listener) {
        this(activity, true, listener);
    }

    public GalleryAdapter(AppCompatActivity activity, boolean textSelectMode, GalleryActionListener listener) {
        this.activity = activity;
        this.textSelectMode = textSelectMode;
        this.listener = listener;
        background = new ColorDrawable(234881023);
        // Ids are the positions themselves (see getItemId), so an id names a slot in the grid
        // rather than a particular photo.
        setHasStableIds(true);
    }

    public void refreshSelection() {
        // Every item, leading cells included, gets the "check" payload, which bindPartial turns
        // into a refreshCheck instead of a full bind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindPhoto(GalleryViewHolder viewHolder, int position) {
        Photo photo;
        // The leading items carry no photo; the photos follow them
        if (showCameraItem) {
            if (position == 0 || position == 1) {
                photo = null;
            } else {
                // Example: with three photos and the camera item on, getItemCount is 5 and
                // position 4 maps to photos.get(2).
                photo = (Photo) photos.get(position - 2);
            }
        } else {
            if (position == 0) {
                photo = null;
            } else {
                photo = (Photo) photos.get(position - 1);
            }
        }
        viewHolder.bindPhoto(photo);
    }

    public void bindPartial(GalleryViewHolder viewHolder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // No payload means a full bind; RecyclerView's base version of this overload delegates
            // to onBindViewHolder(holder, position), which reaches bindPhoto.
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            viewHolder.refreshCheck();
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoItemView itemView = new PhotoItemView(activity);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new GalleryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder viewHolder, int position) {
        bindPhoto(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder viewHolder, int position, List payloads) {
        bindPartial(viewHolder, position, payloads);
    }

    @Override
    public int getItemCount() {
        if (showCameraItem) {
            // The count never drops below the number of leading cells, so the camera or header
            // cell shows even before setPhotos.
            return photos != null ? photos.size() + 2 : 2;
        } else {
            return photos != null ? photos.size() + 1 : 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPhotos(List datas) {
        this.photos = datas;
        notifyDataSetChanged();
    }

    /**
     * Only a real change triggers a full refresh, since toggling shifts every photo's position by
     * one.
     */
    public void setShowCameraItem(boolean showCameraItem) {
        if (this.showCameraItem != showCameraItem) {
            this.showCameraItem = showCameraItem;
            notifyDataSetChanged();
        }
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        refreshSelection();
    }

    public interface GalleryActionListener {
        void onPhotoClicked(int position, Photo photo);

        int getSelectCount(Photo photo);

        void onPhotoRemoved(int position, Photo photo);

        void onPhotoLongClicked(Photo photo);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder implements PhotoItemView.ItemClickListener {
        public PhotoItemView itemView;
        public Photo photo;

        public GalleryViewHolder(View view) {
            super(view);
            itemView = (PhotoItemView) view;
            itemView.setOnPhotoItemClickListener(this);
            itemView.setBackground(background);
        }

        @Override
        public void onClick() {
            // A photo cell reports its adapter position. An empty cell at position 0 with
            // showCameraItem on opens CollageDecoration, and any other empty cell, the camera
            // cell, calls openCamera, which needs the host activity to be a BaseActivity.
            if (photo != null) {
                listener.onPhotoClicked(getAdapterPosition(), photo);
            } else {
                if (getAdapterPosition() == 0 && showCameraItem) {
                    CollageDecoration.open(activity, 144);
                } else {
                    ((BaseActivity) activity).openCamera();
                }
            }
        }

        @Override
        public void onLongClick() {
            if (photo != null) {
                listener.onPhotoLongClicked(photo);
            }
        }

        @Override
        public void onRemoveClick() {
            if (photo != null) {
                listener.onPhotoRemoved(getAdapterPosition(), photo);
            }
        }

        public void refreshCheck() {
            if (photo != null) {
                // The count is fetched from the listener on each refresh, so the holder keeps no
                // selection state of its own; a count of zero hides every badge below.
                int count = listener.getSelectCount(photo);
                itemView.setSelectCount(count);
                if (selectMode == 0) {
                    // In mode 0, a selected photo shows its count text plus a remove icon in text
                    // mode, or a plain select icon otherwise.
                    itemView.setShowSelectText(count > 0 && textSelectMode);
                    itemView.setShowSelectIcon(count > 0 && !textSelectMode);
                    itemView.setShowRemoveIcon(count > 0 && textSelectMode);
                } else {
                    if (selectMode == 2) {
                        itemView.setShowSelectText(count > 0 && textSelectMode);
                    } else {
                        itemView.setShowSelectText(count > 0 && textSelectMode);
                    }
                    itemView.setShowSelectIcon(false);
                    itemView.setShowRemoveIcon(false);
                }
            } else {
                itemView.setSelectCount(0);
                itemView.setShowSelectText(false);
                itemView.setShowSelectIcon(false);
                itemView.setShowRemoveIcon(false);
            }
            itemView.invalidate();
        }

        public void bindPhoto(Photo photo) {
            this.photo = photo;
            if (photo != null) {
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(activity, photo.getData(), itemView);
            } else {
                // The icon choice mirrors onClick: the header icon at position 0 with the camera
                // item on, and the camera icon for the other empty cell. The loader is cleared
                // first because this recycled view may have shown a photo before.
                if (getAdapterPosition() == 0 && showCameraItem) {
                    itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.clear(activity, itemView);
                    itemView.setImageResource(DrawableRes.ic_header);
                } else {
                    itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.clear(activity, itemView);
                    itemView.setImageResource(DrawableRes.ic_camera);
                }
            }
            // Badges are refreshed on every full bind too, so a recycled view does not keep the
            // previous photo's count.
            refreshCheck();
        }
    }
}
