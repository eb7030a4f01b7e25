/*
 * Lists photo albums for a picker. Three negative bucket ids mark synthetic entries instead of
 * real folders. -100 takes its thumbnail and count from the listener's selection state, -101 shows
 * a blank placeholder, and -102 shows a take-photo icon. Every other album loads its thumbnail
 * from its bucket path and shows its own count. Taps pass the position and album back to the
 * listener, and payload rebinds go only to refreshCheck.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

import res.Drawables;
import res.Layouts;
import res.ViewIds;
import app.editor.ImageLoader;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

    public class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView albumThumb;
        private TextView albumName;
        private TextView albumCount;
        private View viewSelect;
        /**
         * Kept so that onClick can report the album that this recycled holder currently shows.
         */
        private Album album;

        public AlbumHolder(View itemView) {
            super(itemView);
            albumThumb = itemView.findViewById(ViewIds.album_thumb);
            albumName = itemView.findViewById(ViewIds.album_name);
            albumCount = itemView.findViewById(ViewIds.album_count);
            viewSelect = itemView.findViewById(ViewIds.view_select);
            itemView.setOnClickListener(this);
        }

        public void bind(Album album) {
            this.album = album;
            // When the selected count is zero there is no current photo to show, so a static
            // empty-album image is used. Otherwise the thumbnail is loaded from the current
            // photo's data path.
            if (album.getBucketId() == -100L) {
                if (listener.getSelectedCount() == 0) {
                    ImageLoader.loadResource(activity, Drawables.album_all_empty, albumThumb);
                } else {
                    ImageLoader.loadPath(activity, listener.getCurrentPhoto().getData(), albumThumb);
                }
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText(String.valueOf(listener.getSelectedCount()));
            } else if (album.getBucketId() == -101L) {
                ImageLoader.loadResource(activity, Drawables.album_blank, albumThumb);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText("");
            } else if (album.getBucketId() == -102L) {
                // The loader is cleared on this view before the resource is set directly, instead
                // of loading the resource through the loader as the other synthetic entries do.
                ImageLoader.clear(activity, albumThumb);
                albumThumb.setImageResource(Drawables.album_take_photo);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText("");
            } else {
                ImageLoader.loadPath(activity, album.getBucketPath(), albumThumb);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText(String.valueOf(album.getCount()));
            }
            refreshCheck();
        }


        @Override
        public void onClick(View v) {
            // The position is passed as returned, which can be RecyclerView.NO_POSITION (-1) while
            // a layout change is pending.
            listener.onAlbumClick(getAdapterPosition(), album);
        }

        /**
         * Target of payload rebinds. Its body is empty, so a payload rebind changes nothing on
         * screen.
         */
        public void refreshCheck() {
        }
    }

    public AppCompatActivity activity;
    public List<Album> albums;
    public OnAlbumListener listener;

    public interface OnAlbumListener {
        void onAlbumClick(int position, Album album);

        int getSelectedCount();

        Photo getCurrentPhoto();
    }

    public AlbumAdapter(AppCompatActivity activity, OnAlbumListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        // Only reached when getItemCount is above zero, so albums is non-null here.
        holder.bind(albums.get(position));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position, List<Object> payloads) {
        // An empty payload leads to a full bind. Any other payload only calls refreshCheck and
        // leaves the thumbnail and text untouched.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck();
        }
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(activity).inflate(Layouts.item_album, parent, false));
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    /**
     * Replaces the list reference and redraws every row. A null list shows as empty.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }
}
