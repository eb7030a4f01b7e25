/*
 * Lets the user pick a picture as a blurred background for FitView and set how strong the blur is.
 * A horizontal list shows a picker cell followed by the fragment's background blur pictures.
 * Tapping a picture decodes it with ImageLoader and writes the bitmap, blur progress and path into
 * FitView. FitView is the single store that the list highlighting, the seek bar and the
 * same-picture shortcut all read back. onImageBlurPickBack applies a picture from a given path the
 * same way, and the seek bar from the fragment's root view updates FitView's blur progress only
 * for user drags.
 */
package com.prisario.photoeditor.ui.fit;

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
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.editor.ImageLoader;

import app.decoration.SpaceItemDecoration2;


import java.util.ArrayList;
import java.util.List;

public class FitBgBlurPager extends BasePager implements OnSeekBarChangeListener {
    private PhotoEditorActivity activity;
    private FitFragment fitFragment;
    private FitView fitView;
    private CustomSeekBar seekBarBlur;
    private BgBlurAdapter bgAdapter;
    private FitPanel fitBgView;

    public FitBgBlurPager(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitPanel fitBgView) {
        super(activity);
        this.activity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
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
        mContentView = activity.getLayoutInflater().inflate(R.layout.fit_bg_blur, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(DensityUtil.dp2px(activity, 4), true, false));
        recyclerView.setAdapter(bgAdapter = new BgBlurAdapter());

        // The seek bar belongs to the fragment's root view; this pager only listens to it and
        // shows or hides it.
        seekBarBlur = this.fitFragment.getRootView().findViewById(R.id.seekbar_picture);
        seekBarBlur.setOnSeekBarChangeListener(this);

        // Filled after the adapter is attached, from FitFragment.getBackgroundBlurPictures.
        bgAdapter.loadPictures();
    }

    public void onImageBlurPickBack(final String path, final boolean needReset) {
        ImageLoader.loadBitmap(activity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                fitView.setBlurBg(resource);
                // needReset true starts the blur at 0 and hides the seek bar; false keeps the seek
                // bar's current value and shows it.
                fitView.setBlurProgress(needReset ? 0 : seekBarBlur.getProgress());
                fitView.setBlurImagePath(path);
                // Reloads the list from the fragment so the rows and their check marks reflect the
                // new path.
                bgAdapter.loadPictures();
                showSeekbar(!needReset);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count, and the blur is updated only while the background is a Bitmap
        // with a blur path set and the value differs from FitView's current progress.
        if (!fromUser) return;
        if (fitView.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(fitView.getBlurImagePath())
                && (fitView.getBlurProgress() != progress)) {
            fitView.setBlurProgress(progress);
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
        // Rebinds every row with the check payload; no payload-aware onBindViewHolder is
        // overridden, so each row is fully rebound and refreshState runs again.
        bgAdapter.notifyCheckChanged();
    }

    public class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        private List<String> items;

        private BgBlurAdapter() {
            items = new ArrayList<>();
        }

        public void loadPictures() {
            items.clear();
            items.addAll(fitFragment.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        // the first item opens the photo picker
        @Override
        public int getItemCount() {
            // One extra cell comes before the pictures: with 3 pictures there are 4 cells, and
            // position 2 shows items.get(1).
            return items != null ? items.size() + 1 : 1;
        }

        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @NonNull
        @Override
        public BgBlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(activity.getLayoutInflater().inflate(R.layout.include_icon_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BgBlurHolder holder, int position) {
            // Position 0 binds null, which bind turns into the add cell.
            holder.bind(position > 0 ? items.get(position - 1) : null);
        }
    }

    public class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        public BgBlurHolder(@NonNull View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(R.id.image_icon);
            mProgressIcon = itemView.findViewById(R.id.progressbar_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            imagePath = path;
            if (imagePath == null) {
                int padding = DensityUtil.dp2px(activity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(activity.getResources().getColor(R.color.iconId));
                ImageLoader.clear(activity, mImageIcon);
                mImageIcon.setImageResource(R.drawable.ic_add_picture);
            } else {
                // Undoes the padding, FIT_XY and background that the add cell sets, since a
                // recycled holder may have shown it before.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(activity, imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == 0) {
                // The picker is limited to one picture.
                PhotoSelectActivity.openActivity(fitFragment, 51,
                        new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSelectType(6));
            } else {
                // Tapping the picture already in use skips the reload and only shows the seek bar
                // with FitView's stored progress.
                if (imagePath.equals(fitView.getBlurImagePath())) {
                    showSeekbar(true);
                    return;
                }

                ImageLoader.loadBitmap(activity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        fitView.setBlurBg(resource);
                        // A new picture keeps the seek bar's current value instead of resetting
                        // it; then the check marks and the seek bar are refreshed.
                        fitView.setBlurProgress(seekBarBlur.getProgress());
                        fitView.setBlurImagePath(imagePath);
                        bgAdapter.notifyCheckChanged();
                        showSeekbar(true);
                        fitBgView.setState(-3);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        }

        public void refreshState() {
            // Marks the cell whose path equals FitView's blur path; the add cell's null path is
            // never marked.
            mProgressIcon.setVisibility((imagePath != null && imagePath.equals(fitView.getBlurImagePath()) ? View.VISIBLE : View.GONE));
        }
    }

    public void showSeekbar(boolean show) {
        // Needs both show and a blur path on FitView; when shown, the seek bar is first set to
        // FitView's stored progress, and otherwise it is GONE.
        boolean showSeekbar = fitView.getBlurImagePath() != null && show;
        if (showSeekbar) {
            seekBarBlur.setProgress(fitView.getBlurProgress());
        }
        seekBarBlur.setVisibility(showSeekbar ? View.VISIBLE : View.GONE);
    }
}
