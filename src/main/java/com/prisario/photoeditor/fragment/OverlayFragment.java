/*
 * Blends a second photo, passed as the "photo" argument, over the activity's current bitmap. The
 * current bitmap is shown in ivOriginal, and the new photo is loaded into a StickerView sized to
 * the base photo's aspect ratio, where it becomes sticker 0. The opacity bar, crop (request code
 * 97), the cutout menu and the filter and adjust menus all act on that sticker. Both menus are
 * created lazily and closed first on back. Done renders the sticker view at the base bitmap's full
 * size on an IO thread and passes the result to the activity.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.concurrent.ExecutorPools;
import app.editor.AlbumNavigator;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.sticker.StickerItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.ui.editor.overlay.CutoutMenu;
import com.prisario.photoeditor.ui.editor.overlay.FilterMenu;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.crop.CropConfig;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.widget.library.ListUtils;

import photo.text.BitmapSticker;
import photo.text.StickerOperationListener;

public class OverlayFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, OnSeekBarChangeListener {

    private PhotoEditorActivity mActivity;
    private StickerView stickerView;
    private Bitmap currentBitmap;
    private View layoutTitle;
    private View layoutOpacity;
    private ImageView ivOriginal;
    private CustomSeekBar seekBarOpacity;
    private TextView tvOpacitySize;

    /**
     * onBindView reads the photo back from the "photo" key of this bundle.
     */
    public static OverlayFragment create(Photo photo) {
        OverlayFragment blendingFragment = new OverlayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("photo", photo);
        blendingFragment.setArguments(bundle);
        return blendingFragment;
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_overlay;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    private CutoutMenu cutoutMenu;
    private FilterMenu filterMenu;

    /**
     * An open cutout menu commits its strokes and closes. An open filter menu first gets a chance
     * to handle back itself, and is otherwise closed. Returns false only when neither menu is
     * open.
     */
    @Override
    public boolean onBack() {
        if (cutoutMenu != null && cutoutMenu.isShow()) {
            saveCutout(true);
            showCutoutMenu(false);
            return true;
        } else if (filterMenu != null && filterMenu.isShow()) {
            if (filterMenu.onBackPressed()) {
                return true;
            }

            showFilterMenu(false, 0);
            return true;
        }
        return false;
    }

    /**
     * Routing through onBack means an open menu is closed instead of leaving the fragment.
     */
    @Override
    public void onBackPressed() {
        if (onBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * true commits the sticker's cutout strokes, and false clears its history. Nothing happens
     * when no sticker is current.
     */
    private void saveCutout(boolean saveCutout) {
        BitmapSticker bitmapSticker = stickerView.getCurrentBitmapSticker();
        if (bitmapSticker != null) {
            if (saveCutout) {
                bitmapSticker.commitStrokes();
            } else {
                bitmapSticker.clearHistory();
            }
            stickerView.invalidate();
        }
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rootView.setOnTouchListener(this);
        currentBitmap = mActivity.getCurrentBitmap();
        Photo photo = getArguments().getParcelable("photo");
        // Without a base bitmap or an incoming photo there is nothing to blend, so the fragment
        // leaves at once.
        if (currentBitmap == null || photo == null) {
            onBackPressed();
            return;
        }
        layoutTitle = rootView.findViewById(ResourceIdsGroupOne.layout_title);
        rootView.findViewById(ResourceIdsGroupOne.btn_close).setOnClickListener(this);
        rootView.findViewById(ResourceIdsGroupOne.btn_done).setOnClickListener(this);
        stickerView = (StickerView) rootView.findViewById(ResourceIdsGroupOne.sticker_view);
        ivOriginal = (ImageView) rootView.findViewById(ResourceIdsGroupOne.iv_original);
        final FrameLayout bgStickerViewLayout = (FrameLayout) rootView.findViewById(ResourceIdsGroupOne.sticker_container);
        // Posted so the container has been measured. Example: a 1080x1440 container gives f =
        // 0.75, and a 4000x3000 photo gives s ≈ 1.33. Since f < s, the view becomes 1080 wide and
        // 810 tall. The photo is added only after this sizing.
        stickerView.post(new Runnable() {

            @Override
            public void run() {
                // Fit the sticker view to the photo's aspect ratio inside its container
                float f = (float) bgStickerViewLayout.getWidth() / bgStickerViewLayout.getHeight();
                float s = currentBitmap.getWidth() / (float) currentBitmap.getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                if (f > s) {
                    layoutParams.height = bgStickerViewLayout.getHeight();
                    layoutParams.width = (int) (bgStickerViewLayout.getHeight() * s);
                } else {
                    layoutParams.width = bgStickerViewLayout.getWidth();
                    layoutParams.height = (int) (bgStickerViewLayout.getWidth() / s);
                }
                stickerView.setLayoutParams(layoutParams);
                ivOriginal.setImageBitmap(currentBitmap);
                addPhoto(photo);
            }
        });

        // After closing any open menu, onBackPressed finds no menu open and falls through to the
        // base back handling.
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onItemClicked(StickerItem sticker) {
                if (cutoutMenu != null && cutoutMenu.isShow()) {
                    showCutoutMenu(false);
                }
                if (filterMenu != null && filterMenu.isShow()) {
                    showFilterMenu(false, 0);
                }
                onBackPressed();
            }

            // Any touch on the sticker view while the filter menu is open dismisses that menu.
            @Override
            public void onTouchEvent(MotionEvent e) {
                if (filterMenu != null && filterMenu.isShow()) {
                    filterMenu.onBackPressed();
                    showFilterMenu(false, 0);
                }
            }
        });
        layoutOpacity = rootView.findViewById(ResourceIdsGroupOne.layout_opacity);
        seekBarOpacity = (CustomSeekBar) rootView.findViewById(ResourceIdsGroupOne.seek_bar_opacity);
        seekBarOpacity.setOnSeekBarChangeListener(this);
        tvOpacitySize = (TextView) rootView.findViewById(ResourceIdsGroupOne.tv_opacity_size);
        rootView.findViewById(ResourceIdsGroupOne.btn_crop).setOnClickListener(this);
        rootView.findViewById(ResourceIdsGroupOne.btn_cutout).setOnClickListener(this);
        rootView.findViewById(ResourceIdsGroupOne.btn_filter).setOnClickListener(this);
        rootView.findViewById(ResourceIdsGroupOne.btn_adjust).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop replaces the current sticker's name with the cropped file path, stores
        // the crop config, and reloads the sticker.
        if (requestCode == 97 && Activity.RESULT_OK == resultCode && data != null && stickerView.getCurrentBitmapSticker() != null) {
            String cropPath = data.getStringExtra("key_crop_path");
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
            BitmapSticker bitmapSticker = stickerView.getCurrentBitmapSticker();
            bitmapSticker.setName(cropPath);
            bitmapSticker.setCropConfig(cropConfig);
            stickerView.refreshSticker(mActivity, bitmapSticker);
        }
    }

    @Override
    public void onClick(View v) {
        // Close and done act on the cutout menu when it is open, then fall through to close that
        // menu at the end of this method. Otherwise close leaves the fragment and done renders the
        // result.
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_close) {
            if (cutoutMenu != null && cutoutMenu.isShow()) {
                saveCutout(false);
            } else {
                onBackPressed();
                return;
            }
        } else if (id == ResourceIdsGroupOne.btn_done) {
            if (cutoutMenu != null && cutoutMenu.isShow()) {
                saveCutout(true);
            } else {
                // The handled sticker is cleared before rendering starts on the IO thread.
                stickerView.setHandlingSticker(null);
                mActivity.processing(true);
                ExecutorPools.getIoExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        // rate scales the view up to the base bitmap's size. Example: a 4000 px
                        // bitmap in a 1080 px view gives rate ≈ 3.70.
                        final float rate = (float) currentBitmap.getWidth() / stickerView.getWidth();
                        final Bitmap bitmap = stickerView.createBitmap(rate, currentBitmap.getWidth(), currentBitmap.getHeight());
                        mActivity.runOnUiThread(new Runnable() {

                            public void run() {
                                mActivity.processing(false);
                                mActivity.onBitmapChanged(bitmap);
                                onBackPressed();
                            }
                        });
                    }
                });
                return;
            }
        } else if (id == ResourceIdsGroupOne.btn_crop) {
            BitmapSticker bitmapSticker = (BitmapSticker) stickerView.getStickers().get(0);
            if (bitmapSticker != null) {
                // The crop starts from the sticker's source name and current config, not from the
                // previously cropped file.
                AlbumNavigator.startCrop(this, 97, bitmapSticker.getSourceName(), bitmapSticker.getCropConfig());
            }
            return;
        } else if (id == ResourceIdsGroupOne.btn_cutout) {
            showCutoutMenu(true);
            return;
        } else {
            // The filter and adjust buttons open the same FilterMenu with different which codes,
            // 100 and 105. Other ids are ignored.
            int which;
            if (id == ResourceIdsGroupOne.btn_filter) {
                which = 100;
            } else if (id == ResourceIdsGroupOne.btn_adjust) {
                which = 105;
            } else {
                return;
            }
            showFilterMenu(true, which);
            return;
        }
        // Reached only from close or done while the cutout menu was open.
        showCutoutMenu(false);
    }

    /**
     * Cutout mode always targets sticker 0. The opacity bar is hidden while the menu is open.
     */
    private void showCutoutMenu(boolean show) {
        stickerView.setCutout(show);
        if (show) {
            stickerView.setHandlingSticker(stickerView.getStickers().get(0));
            layoutOpacity.setVisibility(View.GONE);
        } else {
            layoutOpacity.setVisibility(View.VISIBLE);
        }
        if (cutoutMenu == null) {
            cutoutMenu = new CutoutMenu(mActivity, getRootView(), stickerView);
        }
        cutoutMenu.show(show);
    }

    /**
     * Opening the menu hides the title and opacity bars and calls open(which). Closing only hides
     * the menu and restores both bars.
     */
    private void showFilterMenu(boolean show, int which) {
        if (show) {
            stickerView.setHandlingSticker(stickerView.getStickers().get(0));
            layoutTitle.setVisibility(View.GONE);
            layoutOpacity.setVisibility(View.GONE);
        } else {
            layoutTitle.setVisibility(View.VISIBLE);
            layoutOpacity.setVisibility(View.VISIBLE);
        }
        if (filterMenu == null) {
            filterMenu = new FilterMenu(mActivity, getRootView(), stickerView);
        }
        if (show) {
            filterMenu.open(which);
        }
        filterMenu.show(show);
    }

    /**
     * Consumes every touch so nothing beneath the fragment receives it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * The overlay photo is decoded at most 640x640. Processing is cleared on success and on
     * failure, and a failed load leaves the fragment.
     */
    private void addPhoto(final Photo photo) {
        mActivity.processing(true);

        Glide.with(this).asBitmap().load(photo.getData()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(640, 640).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                mActivity.processing(false);
                onBackPressed();
            }

            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                BitmapSticker sticker = new BitmapSticker(mActivity, resource, photo.getData(), 0);
                stickerView.addSticker(sticker);
                mActivity.processing(false);
            }
        });
    }

    /**
     * Maps 0–100 progress to 0–255 alpha on sticker 0. Example: 50 gives 127.5, truncated to 127.
     * Nothing changes before a sticker exists.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!ListUtils.isEmpty(stickerView.getStickers())) {
            tvOpacitySize.setText(String.valueOf(progress));
            stickerView.getStickers().get(0).setAlpha((int) (progress * 255 / 100f));
            stickerView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
