/*
 * Shows a horizontal strip of photos that can become a blurred collage background, plus a seek bar
 * for blur strength. The first cell opens a one-photo picker, and the other cells come from the
 * activity's list of blur pictures. Tapping one of them loads it as a bitmap and stores the
 * bitmap, the seek bar progress and the path on the shared background view. The seek bar then
 * writes user drags back to that view, and showSeekbar copies the view's progress back into the
 * bar. A picker result arrives through onImageBlurPickBack, which applies the photo the same way
 * and reloads the list.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ImageLoader;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.bumptech.glide.request.transition.Transition;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.widget.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CollageBgBlurPager extends BasePager implements OnSeekBarChangeListener {
    public CollageBgMenu bgMenu;
    public CustomSeekBar seekBar;
    public CollageActivity collageActivity;
    public CollageBgView bgView;
    public BgBlurAdapter adapter;

    /**
     * Rebuilds the strip from the activity's current list of blur pictures.
     */
    public void refreshBgList() {
        adapter.loadBackgroundPictures();
    }

    public CollageBgBlurPager(CollageActivity activity, CollageBgView bgView, CollageBgMenu bgMenu) {
        super(activity);
        this.collageActivity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        initView();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    public void initView() {
        mContentView = collageActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.collage_bg_blur_pager, null);
        RecyclerView recyclerView = mContentView.findViewById(ResourceIdsGroupOne.blur_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(collageActivity, RecyclerView.HORIZONTAL, false));
        int margin = DensityUtil.dp2px(collageActivity, 4f);
        recyclerView.addItemDecoration(new app.decoration.SpaceItemDecoration2(margin, true, false));
        adapter = new BgBlurAdapter();
        recyclerView.setAdapter(adapter);
        // The seek bar is looked up on the activity, not in the inflated content view, so it must
        // exist in the activity's layout when this runs.
        seekBar = collageActivity.findViewById(ResourceIdsGroupOne.blur_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // Fills the strip right away from the activity's list.
        adapter.loadBackgroundPictures();
    }

    /**
     * Applies a photo returned from the picker once its bitmap has loaded. When noData is true the
     * blur progress is set to 0 and the seek bar stays hidden; otherwise the bar's current
     * progress is reused. The path is stored before showSeekbar runs, because showSeekbar hides
     * the bar while the view has no blur path.
     */
    public void onImageBlurPickBack(final String path, final boolean noData) {
        ImageLoader.loadBitmap(collageActivity, path, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bgView.setBlurBg(resource);
                bgView.setBlurProgress(noData ? 0 : seekBar.getProgress());
                bgView.setBlurImagePath(path);
                adapter.loadBackgroundPictures();
                showSeekbar(!noData);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies only user drags, and only while the background is a bitmap with a blur path. The
        // equality check skips writes that would not change the stored progress.
        if (fromUser && bgView.getBgObject() instanceof Bitmap
                && !TextUtils.isEmpty(bgView.getBlurImagePath()) && bgView.getBlurProgress() != progress) {
            bgView.setBlurProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void refreshData() {
        // Redraws the selection marks only; the list contents stay as they are.
        adapter.notifyItemsChanged();
    }

    /**
     * Cell 0 is the add-photo entry, and cells 1..n map to items[0..n-1].
     */
    public class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {

        public List<String> items = new ArrayList<>();

        private void notifyItemsChanged() {
            // The payload overload of onBindViewHolder is not overridden, so the "check" payload
            // still gives each cell a full bind, which reruns refreshState.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        /**
         * Replaces the list with the activity's current pictures and redraws every cell.
         */
        public void loadBackgroundPictures() {
            items.clear();
            items.addAll(collageActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(collageActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.item_collage_bg_blur, parent, false));
        }

        /**
         * For example, with items [a, b, c], position 2 binds items.get(1), which is b.
         */
        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            // position 0 is the entry for picking a new photo
            holder.bind(position > 0 ? items.get(position - 1) : null);
        }

        @Override
        public int getItemCount() {
            // Adds one cell for the add-photo entry, so an empty list still gives a count of 1.
            return items != null ? items.size() + 1 : 1;
        }
    }


    public class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String imagePath;
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        public BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(ResourceIdsGroupOne.image_icon);
            mProgressIcon = itemView.findViewById(ResourceIdsGroupOne.progress_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * A null path styles the cell as the add-photo button; any other path shows that photo,
         * cropped to fill.
         */
        public void bind(String path) {
            this.imagePath = path;
            if (path == null) {
                int padding = DensityUtil.dp2px(collageActivity, 13f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(collageActivity.getResources().getColor(IdRes.iconId));
                // A recycled holder may have been showing a photo, so loading for this view is
                // cleared before the fixed icon is set.
                ImageLoader.clear(collageActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableRes.ic_add_photo);
            } else {
                // Holders are recycled, so the padding, scale type and background from the
                // add-photo styling must be undone here.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(collageActivity, imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // Cell 0 opens the photo picker, limited to one photo.
            if (getAdapterPosition() == 0) {
                PhotoSelectActivity.openActivity(collageActivity, 51, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSelectType(6));
            } else {
                // Tapping the photo already in use only brings the seek bar back and does not
                // reload the bitmap.
                if (imagePath.equals(bgView.getBlurImagePath())) {
                    showSeekbar(true);
                    return;
                }
                ImageLoader.loadBitmap(collageActivity, imagePath, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Order matters: the progress and path must be on the view before
                        // showSeekbar, which reads both to decide visibility and to position the
                        // bar. notifyItemsChanged moves the progress icon to this cell, and the
                        // menu then receives state -3.
                        bgView.setBlurBg(resource);
                        bgView.setBlurProgress(seekBar.getProgress());
                        bgView.setBlurImagePath(imagePath);
                        adapter.notifyItemsChanged();
                        showSeekbar(true);
                        bgMenu.setCurrentState(-3);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        }

        public void refreshState() {
            // The icon shows only on the cell whose path equals the view's blur path. The
            // add-photo cell has a null path, so it never shows it.
            mProgressIcon.setVisibility(imagePath == null || !imagePath.equals(bgView.getBlurImagePath()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the bar only when show is true and the view has a blur path, first copying the view's
     * stored progress into it; otherwise the bar is hidden. For example, showSeekbar(true) with no
     * blur path still hides it.
     */
    public void showSeekbar(boolean show) {
        boolean showSeekbar = bgView.getBlurImagePath() != null && show;
        if (showSeekbar) {
            seekBar.setProgress(bgView.getBlurProgress());
        }
        seekBar.setVisibility(showSeekbar ? View.VISIBLE : View.GONE);
    }
}
