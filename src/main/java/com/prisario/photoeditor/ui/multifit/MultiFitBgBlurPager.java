/*
 * Runs the blurred-background tab: a horizontal list whose first two cells are fixed actions,
 * followed by picture paths supplied by the activity, plus a seek bar for blur strength. Choosing
 * a picture loads its bitmap through ImageLoader and stores the path, bitmap and progress in the
 * shared BackgroundConfig. It then calls activity.refreshBackground, refreshes the check marks and
 * shows the bar. onImageBlurPickBack does the same for a path returned by the photo picker, which
 * cell 0 opens. The adapter, the holders and the pager all read and write the same configure and
 * seekBar, so the check marks and the bar visibility follow the config.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.SpaceItemDecoration2;
import app.editor.ImageLoader;
import app.res.DrawableRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.res.IdRes;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import photoeditor.background.BackgroundConfig;

import java.util.ArrayList;
import java.util.List;

public class MultiFitBgBlurPager extends BasePager implements OnSeekBarChangeListener {
    public CustomSeekBar seekBar;
    public BgBlurAdapter adapter;
    public MultiFitActivity activity;
    public MultiFitBgView bgView;
    public BackgroundConfig configure;

    public MultiFitBgBlurPager(MultiFitActivity activity, BackgroundConfig config, MultiFitBgView bgView) {
        super(activity);
        this.activity = activity;
        this.configure = config;
        this.bgView = bgView;
        initView();
    }

    /**
     * Rereads the picture paths from the activity and redraws every row.
     */
    public void reloadPictures() {
        adapter.loadBackgroundPictures();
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
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.multiFitBgBlurLayout, null);
        RecyclerView recyclerView = mContentView.findViewById(ResourceIdsGroupOne.blurRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Puts 4dp of spacing between the list cells.
        int space = DensityUtil.dp2px(activity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(space, true, false));

        adapter = new BgBlurAdapter();
        recyclerView.setAdapter(adapter);
        // The blur bar is taken from the activity's layout, not from this pager's content view.
        seekBar = (CustomSeekBar) activity.findViewById(ResourceIdsGroupOne.blurSeekBar);
        seekBar.setOnSeekBarChangeListener(this);
        adapter.loadBackgroundPictures();
    }

    /**
     * The show flag decides what happens to the bar. With show true, the stored progress becomes 0
     * and the bar is hidden. With show false, the current bar progress is kept and the bar is
     * shown.
     */
    public void onImageBlurPickBack(String path, boolean show) {
        ImageLoader.loadBitmap(activity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Path, bitmap and progress are all set before refreshBackground, so the redraw
                // reads the new values. The list is then reloaded to match the activity's current
                // pictures.
                configure.setBlurImagePath(path);
                configure.setBlurBitmap(resource);
                configure.setBlurProgress(show ? 0 : seekBar.getProgress());
                activity.refreshBackground();
                adapter.loadBackgroundPictures();
                showSeekbar(!show);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. Progress is applied when isSameBg is false, or when the
        // background is a Bitmap with a blur path and the progress differs from the stored one.
        // For example, with isSameBg true and a colour background, dragging changes nothing.
        if (fromUser && (!configure.isSameBg() || (configure.getBgObject() instanceof Bitmap
                && !TextUtils.isEmpty(configure.getBlurImagePath()) && configure.getBlurProgress() != progress))) {
            configure.setBlurProgress(progress);
            activity.refreshBackground();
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
        // Rebinds every row with the "check" payload, including the two fixed cells, so all check
        // marks follow the config.
        adapter.notifyCheckChanged();
    }

    public void showSeekbar(boolean show) {
        int showSeek;
        // The bar can appear only when isSameBg is false or a blur path is set; otherwise it stays
        // hidden whatever show asks for.
        if (!configure.isSameBg() || configure.getBlurImagePath() != null) {
            showSeek = show ? View.VISIBLE : View.GONE;
        } else {
            showSeek = View.GONE;
        }
        if (showSeek == View.VISIBLE) {
            // The stored progress is copied into the bar before it becomes visible, so the bar
            // reflects the current config.
            seekBar.setProgress(configure.getBlurProgress());
        }
        seekBar.setVisibility(showSeek);
    }

    // position 0 picks a photo, position 1 uses the current image, the rest are stored pictures
    public class BgBlurAdapter extends RecyclerView.Adapter {

        public List<String> pictures = new ArrayList<>();

        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public void bindHolder(BgBlurHolder holder, int position) {
            // Picture cells are offset by the two fixed cells: position 2 maps to pictures[0],
            // position 3 to pictures[1]. The fixed cells get a null path.
            holder.bind(position, position > 1 ? pictures.get(position - 2) : null);
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.bgBlurItemLayout, parent, false);
            return new BgBlurHolder(view);
        }

        public void loadBackgroundPictures() {
            // Clearing before adding means repeated loads replace the list instead of appending
            // duplicates.
            pictures.clear();
            pictures.addAll(activity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BgBlurHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // The list always has at least the two fixed cells; a null list counts as empty.
            return 2 + (pictures != null ? pictures.size() : 0);
        }
    }

    public class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String imagePath;
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        public BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(ResourceIdsGroupOne.imageIcon);
            mProgressIcon = itemView.findViewById(ResourceIdsGroupOne.progressIcon);
            itemView.setOnClickListener(this);
        }

        public void bind(int position, String path) {
            this.imagePath = path;
            // Both fixed cells use padded icon styling. ImageLoader.clear drops any photo load
            // left on a recycled view before the static icon is set.
            if (position == 0) {
                int padding = DensityUtil.dp2px(activity, 13.0f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(activity.getResources().getColor(IdRes.iconId));
                ImageLoader.clear(activity, mImageIcon);
                mImageIcon.setImageResource(DrawableRes.pickIcon);
            } else if (position == 1) {
                int padding = DensityUtil.dp2px(activity, 13.0f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(activity.getResources().getColor(IdRes.iconId));
                ImageLoader.clear(activity, mImageIcon);
                mImageIcon.setImageResource(DrawableRes.noneIcon);
            } else {
                // Undoes the fixed-cell padding and background, because holders are recycled
                // between positions.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadPhoto(activity, imagePath, mImageIcon);
            }
            refreshState(position);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == 0) {
                // Opens the picker for one photo in a 6-column grid under request code 51.
                PhotoSelectActivity.openActivity(activity, 51, new PhotoSelectCallback(),
                        new PhotoSelectParams().setMaxCount(1).setSpanCount(6));
            } else if (adapterPosition == 1) {
                // Clears the config and keeps the current bar progress, then redraws the
                // background, the check marks and the bar.
                configure.clear();
                configure.setBlurProgress(seekBar.getProgress());
                activity.refreshBackground();
                adapter.notifyCheckChanged();
                showSeekbar(true);
                bgView.applyResetIndex(-3);
            } else {
                // Tapping the picture that is already applied just shows the bar again and skips
                // reloading the bitmap.
                if (imagePath.equals(configure.getBlurImagePath())) {
                    showSeekbar(true);
                    return;
                }
                ImageLoader.loadBitmap(activity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        configure.setBlurImagePath(imagePath);
                        configure.setBlurBitmap(resource);
                        // A newly chosen picture takes the blur strength currently on the bar.
                        configure.setBlurProgress(seekBar.getProgress());
                        activity.refreshBackground();
                        adapter.notifyCheckChanged();
                        showSeekbar(true);
                        bgView.applyResetIndex(-3);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        }

        /**
         * Cell 0 never shows a check. Cell 1 shows it when isSameBg is false. A picture cell shows
         * it when its path equals the config's blur path.
         */
        public void refreshState(int position) {
            if (position == 0) {
                mProgressIcon.setVisibility(View.GONE);
            } else if (position == 1) {
                mProgressIcon.setVisibility(configure.isSameBg() ? View.GONE : View.VISIBLE);
            } else {
                mProgressIcon.setVisibility(imagePath.equals(configure.getBlurImagePath()) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
