/*
 * Shows a horizontal strip of thumbnails for the photos of a StitchView. Adapter position 0 is a
 * fixed add tile, and each later position is one photo. show() gives the view's photo list to the
 * adapter. A drag swaps entries in that list and then calls swapPhoto() on the StitchView. The add
 * tile opens the photo picker unless 16 photos are already selected. A tile's delete icon removes
 * its photo through the StitchView unless only one photo is left.
 */
package com.prisario.photoeditor.ui.stitch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.widget.library.DensityUtil;

import drag.DragCallback;
import drag.DragSwapListener;
import drag.ItemDragListener;

import app.editor.ImageLoader;

import res.R;

import java.util.Collections;
import java.util.List;
import com.widget.library.ToastUtil;

public class StitchAddMenu extends MenuView {
    public StitchActivity activity;
    public StitchView stitchView;
    public RecyclerView recyclerView;
    public PhotoThumbAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_photo_select_menu;
    }

    @Override
    public int getHeight() {
        // 152 dp is converted to pixels for the current screen density.
        return DensityUtil.dp2px(activity, 152.0f);
    }

    public StitchAddMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public void show() {
        // The list is reloaded on every show, and setItems rebinds all tiles, so the strip matches
        // the view's photos at that moment.
        adapter.setItems(stitchView.getPhotos());
    }

    @Override
    public void hide() {

    }

    /**
     * Reads from the inherited view, which is why the constructor calls this only after
     * super(activity).
     */
    public void initView() {
        view.findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideMenu();
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoThumbAdapter(activity);
        recyclerView.setAdapter(adapter);
        DragCallback callback = new DragCallback(new DragSwapListener() {
            @Override
            public boolean onItemSwap(int fromPosition, int toPosition) {
                // Adapter position 0 is the add button, so photo indices are shifted by one
                if (fromPosition == 0 || toPosition == 0) {
                    return false;
                }
                // Moving right swaps neighbours one step at a time: from 1 to 3 covers list
                // indices 0 to 2, swapping 0↔1 and then 1↔2. The photo moves from index 0 to index
                // 2 and the photos between shift left by one.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition - 1; i < toPosition - 1; i++) {
                        Collections.swap(adapter.items, i, i + 1);
                    }
                } else {
                    // Moving left mirrors this: from 3 to 1 swaps 2↔1 and then 1↔0, so the photo
                    // at index 2 ends at index 0.
                    for (int i = fromPosition - 1; i > toPosition - 1; i--) {
                        Collections.swap(adapter.items, i, i - 1);
                    }
                }
                // Runs only after the list is fully reordered. A move that touches the add tile
                // returns false before anything changes.
                stitchView.swapPhoto();
                return true;
            }

            @Override
            public boolean canDrag(int position) {
                // The add tile can never be picked up, so every drag starts on a photo.
                return position != 0;
            }
        });
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    /**
     * The item count is one more than the photo count, and adapter position p shows items.get(p -
     * 1).
     */
    public class PhotoThumbAdapter extends RecyclerView.Adapter<PhotoHolder> {
        public LayoutInflater inflater;
        public List<StitchPhoto> items;

        public PhotoThumbAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(inflater.inflate(R.layout.item_photo_thumb, parent, false));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            // Binding null is how the add tile is drawn.
            holder.bind(position == 0 ? null : items.get(position - 1));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position, List<Object> payloads) {
            // An empty payload does a full bind. Any payload only updates the delete icon, so the
            // thumbnail is not reloaded.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheck();
            }
        }

        public void setItems(List<StitchPhoto> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // With a null list only the add tile shows; with 3 photos there are 4 items.
            return items != null ? items.size() + 1 : 1;
        }
    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {
        private StitchPhoto photo;
        private ImageView imageThumb;
        private ImageView ivDelete;

        public PhotoHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.iv_photo_thumb);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivDelete.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Holders are recycled between the add tile and photo tiles, so each branch resets
         * padding, scale type and background that the other branch sets. A holder that last showed
         * the add tile must not keep its padding or tint.
         */
        public void bind(StitchPhoto photo) {
            this.photo = photo;
            if (photo == null) {
                int padding = DensityUtil.dp2px(activity, 13.0f);
                imageThumb.setPadding(padding, padding, padding, padding);
                imageThumb.setScaleType(ImageView.ScaleType.FIT_XY);
                imageThumb.setBackgroundColor(activity.getResources().getColor(R.color.theme_selected_color));
                // Clears the loader's request on this view before the static drawable is set.
                ImageLoader.clear(activity, imageThumb);
                imageThumb.setImageResource(R.drawable.theme_background_none);
            } else {
                imageThumb.setPadding(0, 0, 0, 0);
                imageThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageThumb.setBackground(null);
                ImageLoader.loadPhoto(activity, photo.getPhoto().getData(), imageThumb);
            }
            // The delete icon depends on the adapter position, so it is refreshed on every bind.
            refreshCheck();
        }

        /**
         * Both the tile and its delete icon route here. A tap on a photo tile outside the delete
         * icon does nothing.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == 0) {
                // The limit counts the activity's selected photos, not the adapter items.
                if (activity.getSelectPhotos().size() >= 16) {
                    ToastUtil.showToast(activity, String.format(activity.getString(R.string.draft_photo_select_size), 16));
                    return;
                }
                // Opens the picker with a limit of 1, so each tap on the add tile requests one
                // photo.
                PhotoSelectActivity.openActivity(activity, 49, new PhotoSelectCallback(), new PhotoSelectParams().setMode(6).setLimit(1));
            } else if (v.getId() == R.id.iv_delete) {
                // At least one photo must stay in the stitch.
                if (adapter.items.size() == 1) {
                    ToastUtil.showToast(activity, R.string.photo_size_limit);
                    return;
                }
                stitchView.deletePhoto(photo);
                // A full refresh is used because every tile after the deleted one changes
                // position.
                adapter.notifyDataSetChanged();
            }
        }

        public void refreshCheck() {
            // Only the add tile at position 0 hides the delete icon.
            ivDelete.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
        }

        /**
         * Lifts the held tile: it scales to 1.1 around its centre and fades to 0.8 alpha over 200
         * ms. setFillAfter keeps that state until onItemDragEnd clears it.
         */
        @Override
        public void onItemDragStart() {
            ivDelete.setVisibility(View.GONE);
            AnimationSet set = new AnimationSet(true);
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.8f);
            set.addAnimation(scaleAnim);
            set.addAnimation(alphaAnim);
            set.setDuration(200);
            set.setFillAfter(true);
            itemView.startAnimation(set);
        }

        @Override
        public void onItemDragEnd() {
            // Showing the icon unconditionally is fine because position 0 can never be dragged.
            ivDelete.setVisibility(View.VISIBLE);
            itemView.clearAnimation();
        }
    }
}
