/*
 * Feeds a photo grid from the adapter's own copy of the photos. The copy is optionally led by the
 * editor config's preset photos and, with showHeader on, by a header cell at position 0 that opens
 * CollageDecoration. PhotoViewHolder binds each PhotoItemView, loads its image, asks the
 * PhotoActionListener for the select count, and forwards clicks and long clicks to it. Selection
 * changes go out as a "check" payload so only badges are redrawn, and asset photos get a themed
 * start-bottom text label.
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
import res.StringRes;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.PhotoItemView;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeColor;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    public AppCompatActivity activity;
    /**
     * Starts empty so getItemCount is 0 before any data; setPhotos copies into this list rather
     * than keeping the caller's list.
     */
    public List photos = new ArrayList();
    public boolean showHeader;
    public final ColorDrawable background;
    /**
     * True shows the select count as text, false as an icon; see refreshCheck.
     */
    public boolean textSelectMode;
    public PhotoActionListener listener;

    public PhotoAdapter(AppCompatActivity activity, boolean textSelectMode, PhotoActionListener listener) {

        this.activity = activity;
        this.textSelectMode = textSelectMode;
        this.listener = listener;
        background = new ColorDrawable(234881023);
        setHasStableIds(true);
    }

    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindPhoto(PhotoAdapter.PhotoViewHolder viewHolder, int position) {
        Photo photo;
        // With the header shown, position 0 has no photo and the rest are shifted by one
        if (showHeader) {
            if (position == 0) {
                photo = null;
            } else {
                // Example: with the header on and four photos, getItemCount is 5 and position 3
                // binds photos.get(2).
                photo = (Photo) photos.get(position - 1);
            }
        } else {
            photo = (Photo) photos.get(position);
        }
        viewHolder.bindPhoto(photo);
    }

    public void bindPartial(PhotoAdapter.PhotoViewHolder viewHolder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list falls back to the full bind through RecyclerView's default
            // delegation to the two-argument onBindViewHolder.
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            viewHolder.refreshCheck();
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoItemView itemView = new PhotoItemView(activity);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoAdapter.PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.PhotoViewHolder viewHolder, int position) {
        bindPhoto(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.PhotoViewHolder viewHolder, int position, List payloads) {
        bindPartial(viewHolder, position, payloads);
    }

    @Override
    public int getItemCount() {
        if (showHeader) {
            return photos != null ? photos.size() + 1 : 1;
        } else {
            return photos == null ? 0 : photos.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPhotos(List datas, boolean addCollageItem) {
        // The list is cleared and refilled instead of replaced, so holders reading photos in
        // onLongClick keep seeing the same list. With addCollageItem, the config's preset photos
        // are inserted ahead of datas; for example, two presets and three photos give [p1, p2, a,
        // b, c].
        photos.clear();
        this.photos.addAll(datas);
        if (addCollageItem) {
            this.photos.addAll(0, EditorManager.getInstance().getConfig().getPresetPhotos());
        }
        notifyDataSetChanged();
    }

    public void setShowHeader(boolean showHeader) {
        if (this.showHeader != showHeader) {
            this.showHeader = showHeader;
            notifyDataSetChanged();
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements PhotoItemView.ItemClickListener {
        public PhotoItemView itemView;
        public Photo photo;

        public PhotoViewHolder(View view) {
            super(view);
            itemView = (PhotoItemView) view;
            itemView.setOnPhotoItemClickListener(this);
            itemView.setBackground(background);
        }

        @Override
        public void onClick() {
            if (photo != null) {
                listener.onPhotoClicked(getAdapterPosition(), photo);
            } else {
                // Among empty cells only the header reacts; a tap anywhere else without a photo
                // does nothing.
                if (getAdapterPosition() == 0 && showHeader) {
                    CollageDecoration.open(activity, 144);
                }
            }
        }

        @Override
        public void onLongClick() {
            if (photo != null) {
                // Unlike onPhotoClicked, the index is looked up in photos, so it excludes the
                // header offset; indexOf gives the first equal entry.
                listener.onPhotoLongClicked(photos.indexOf(photo), photos);
            }
        }

        @Override
        public void onRemoveClick() {
        }

        public void refreshCheck() {
            if (photo != null) {
                int count = listener.getSelectCount(photo);
                itemView.setSelectCount(count);
                // Text and icon badges are exclusive here, and the remove icon is always hidden.
                if (textSelectMode) {
                    itemView.setShowSelectText(count > 0);
                    itemView.setShowSelectIcon(false);
                } else {
                    itemView.setShowSelectText(false);
                    itemView.setShowSelectIcon(count > 0);
                }
                itemView.setShowRemoveIcon(false);
                // Asset photos get a themed label. Other photos clear both background and text, so
                // a recycled view loses any earlier label.
                if (photo.isAssetsPhoto()) {
                    itemView.setStartBottomTextBg(ThemeColor.getDrawable(activity, DrawableRes.bg_assets_text));
                    itemView.setStartBottomText(activity.getString(StringRes.assets_photo));
                } else {
                    itemView.setStartBottomTextBg(null);
                    itemView.setStartBottomText(null);
                }
            } else {
                // Only the header slot resets its badges when there is no photo.
                if (getAdapterPosition() == 0 && showHeader) {
                    itemView.setSelectCount(0);
                    itemView.setShowSelectText(false);
                    itemView.setShowSelectIcon(false);
                    itemView.setShowRemoveIcon(false);
                }
            }
            itemView.invalidate();
        }

        public void bindPhoto(Photo photo) {
            this.photo = photo;
            if (photo != null) {
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(activity, photo.getData(), itemView);
            } else {
                // The loader is cleared before the header icon is set, since this recycled view
                // may have shown a photo.
                if (getAdapterPosition() == 0 && showHeader) {
                    itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.clear(activity, itemView);
                    itemView.setImageResource(DrawableRes.ic_header);
                }
            }
            // Called on every full bind so the badges match the newly bound photo.
            refreshCheck();
        }
    }

    public interface PhotoActionListener {
        void onPhotoClicked(int position, Photo photo);

        void onPhotoLongClicked(int position, List photos);

        int getSelectCount(Photo photo);
    }
}
