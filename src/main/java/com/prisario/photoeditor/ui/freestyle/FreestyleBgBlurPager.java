/*
 * Lists the pictures offered as blurred backgrounds, with a first entry that opens the photo
 * picker, and applies the chosen picture to FreestyleBgView at the seek bar's blur level. The
 * adapter's pictures come from the activity each time loadPictures runs, and every row compares
 * its path with the view's current blur path to show or hide its marker. Picking a listed picture
 * loads its bitmap, sets it as the blur background and calls the menu's applyAction; picking from
 * the picker arrives through onImageBlurPickBack. The seek bar lives in the activity's layout and
 * changes the blur level only for user drags while a blur picture is set.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.editor.ImageLoader;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.decoration.SpaceItemDecoration2;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class FreestyleBgBlurPager extends BasePager implements OnSeekBarChangeListener {

    private FreestyleActivity activity;
    private FreestyleBgView bgView;
    private CustomSeekBar seekBar;
    private BgBlurAdapter adapter;
    private FreestyleBgMenu bgMenu;

    public void refreshPictures() {
        adapter.loadPictures();
    }

    public FreestyleBgBlurPager(FreestyleActivity activity, FreestyleBgView bgView, FreestyleBgMenu bgMenu) {
        super(activity);
        this.activity = activity;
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
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.freestyle_bg_blur_pager, null);
        RecyclerView recyclerView = mContentView.findViewById(ResourceIdsGroupOne.blur_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        int dp4 = DensityUtil.dp2px(activity, 4f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(dp4, true, false));
        recyclerView.setAdapter(adapter = new BgBlurAdapter());
        seekBar = activity.findViewById(ResourceIdsGroupOne.blur_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        adapter.loadPictures();
    }


    /**
     * Called with a path from outside the pager; when showDrawable is true the blur level is set
     * to 0 and the seek bar is hidden, otherwise the current seek bar value is used and the bar is
     * shown.
     */
    public void onImageBlurPickBack(final String imagePath, final boolean showDrawable) {
        ImageLoader.loadBitmap(activity, imagePath, new CustomTarget<Bitmap>() {


            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                bgView.setBlurBg(resource);
                bgView.setBlurProgress(showDrawable ? 0 : seekBar.getProgress());
                bgView.setBlurImagePath(imagePath);
                // Reloads the list from the activity so a newly added picture appears and the
                // checked marker moves to it.
                adapter.loadPictures();
                showSeekbar(!showDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores programmatic progress such as the setProgress in showSeekbar, so only drags
        // change the blur.
        if (fromUser) {
            // Only applies while the background is a bitmap that came from a blur picture, and
            // skips values equal to the current level to avoid redundant redraws.
            if (bgView.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(bgView.getBlurImagePath())) {
                if (bgView.getBlurProgress() != progress) {
                    bgView.setBlurProgress(progress);
                }
            }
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
        adapter.notifyCheckChanged();
    }

    public void showSeekbar(boolean isShow) {
        String blurImagePath = bgView.getBlurImagePath();
        // Forces the bar hidden when no blur picture has been set, even if the caller asks to show
        // it.
        isShow = isShow && blurImagePath != null;
        if (isShow) {
            // Syncs the bar to the view's stored level before it appears, so it never shows a
            // stale value from another picture.
            seekBar.setProgress(bgView.getBlurProgress());
        }
        seekBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Items are the picker entry at position 0 followed by the loaded pictures, shifted by one.
     */
    public class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {

        private List<String> pictures = new ArrayList<>();

        private void notifyCheckChanged() {
            // Only the two-argument onBindViewHolder is overridden, so RecyclerView's default
            // passes this "check" payload to a full rebind of every row, which reruns
            // refreshState.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull BgBlurHolder holder, int position) {
            // position 0 is the entry that opens the photo picker
            String imagePath = position > 0 ? pictures.get(position - 1) : null;
            // Example: with 3 pictures, positions 1, 2 and 3 bind pictures 0, 1 and 2, and
            // position 0 binds null.
            holder.bind(imagePath);
        }

        @NonNull
        @Override
        public BgBlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.item_bg_blur, parent, false));
        }

        public void loadPictures() {
            pictures.clear();
            // Clears first so repeated loads do not duplicate entries.
            pictures.addAll(activity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the picker entry, so the count is never below 1 even with no
            // pictures.
            return pictures != null ? pictures.size() + 1 : 1;
        }
    }

    public class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        public BgBlurHolder(@NonNull View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(ResourceIdsGroupOne.image_icon);
            mProgressIcon = itemView.findViewById(ResourceIdsGroupOne.progress_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            // A null path marks the picker row; holders are recycled, so each branch resets
            // padding, scale type and background that the other branch sets.
            if (imagePath == null) {
                int dp13 = DensityUtil.dp2px(activity, 13f);
                mImageIcon.setPadding(dp13, dp13, dp13, dp13);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(activity.getResources().getColor(IdRes.iconId));
                // Run before the icon is set, because the recycled view may still hold or be
                // loading a picture from a photo row.
                ImageLoader.clear(activity, mImageIcon);
                mImageIcon.setImageResource(DrawableRes.ic_pick_picture);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(activity, this.imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // Position 0 is the picker row, whose imagePath is null, so it returns before the path
            // comparisons below.
            if (getAdapterPosition() == 0) {
                PhotoSelectActivity.openActivity(activity, 51, new PhotoSelectCallback(),
                        new PhotoSelectParams().setMaxCount(1).setMode(6));
                return;
            }
            // Re-clicking the current blur picture only reopens the seek bar without reloading the
            // bitmap.
            if (imagePath.equals(bgView.getBlurImagePath())) {
                showSeekbar(true);
                return;
            }
            ImageLoader.loadBitmap(activity, imagePath, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    bgView.setBlurBg(resource);
                    // A new picture starts at the seek bar's current level rather than the
                    // previous picture's stored level.
                    bgView.setBlurProgress(seekBar.getProgress());
                    bgView.setBlurImagePath(imagePath);
                    // Rebinds all rows so the marker moves from the old picture to this one.
                    adapter.notifyCheckChanged();
                    showSeekbar(true);
                    bgMenu.applyAction(-3);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }

        public void refreshState() {
            // The marker shows only on the row whose path equals the view's blur path; the picker
            // row, with a null path, never shows it.
            if (!(imagePath != null && imagePath.equals(bgView.getBlurImagePath()))) {
                mProgressIcon.setVisibility(View.GONE);
            } else {
                mProgressIcon.setVisibility(View.VISIBLE);
            }

        }
    }
}
