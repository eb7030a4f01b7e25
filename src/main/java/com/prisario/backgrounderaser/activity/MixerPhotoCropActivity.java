/*
 * Crops one picked photo for the mixer and stores it in CutoutResultManager as either the
 * background or the foreground. bindView decodes the image at the path from the intent with Glide.
 * initView builds the ratio strip and crop view only after that decode succeeds, so originBitmap,
 * ratios and cropView stay null until then. Choosing a ratio sets the crop view's aspect. Save
 * asks the crop view for its result; a foreground crop also goes through the cutout animation
 * dialog before the screen finishes.
 */
package com.prisario.backgrounderaser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.backgrounderaser.adapter.CutoutRatioAdapter;
import com.prisario.backgrounderaser.dialog.DialogCutoutAnimation;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.widget.library.BooleanFlag;
import com.widget.library.ScreenUtil;
import com.widget.library.ThrottleGate;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.crop.CropView;

import app.res2.ResId;
import appres.ResLayout;
import app.res2.ResString;

import manager.CutoutResultManager;

import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.widget.library.ToastUtil;

public class MixerPhotoCropActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_IS_BACKGROUND = "key_is_background";
    private static final String KEY_IMAGE_PATH = "key_image_path";
    private CenterLayoutManager centerLayoutManager;
    private CutoutRatioAdapter ratioAdapter;
    /**
     * Ratio entries from CutoutRatioAdapter. Each entry's position field decides how its aspect is
     * computed. Entries are changed in place: the custom entry stores the user's size, and entry 1
     * stores its shape on save.
     */
    private List<RatioEntity> ratios;
    /**
     * The selected entry. It starts as the first list entry and is what isRatioSelected compares
     * against.
     */
    private RatioEntity currentRatio;
    private Bitmap originBitmap;
    /**
     * True stores the crop as the background and false as the foreground; the intent default is
     * true.
     */
    private boolean isBackground;

    private CropView cropView;

    /**
     * Called from the Glide success callback, so originBitmap is set before any listener here
     * reads it.
     */
    private void initView(View rootView) {
        View close = rootView.findViewById(ResId.back);
        close.setOnClickListener(this);
        View save = rootView.findViewById(ResId.save);
        save.setOnClickListener(this);

        ratios = CutoutRatioAdapter.createRatios(this);
        currentRatio = ratios.get(0);

        RecyclerView recyclerView = rootView.findViewById(ResId.ratio_recycler);
        recyclerView.setLayoutManager(centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(ratioAdapter = new CutoutRatioAdapter(this, ratios, new CutoutRatioAdapter.RatioSelectionListener() {
            @Override
            public boolean isRatioSelected(RatioEntity entity) {
                return currentRatio.equals(entity);
            }

            @Override
            public void onRatioClick(RatioEntity entity) {
                // Position 0 always opens the custom dialog, even when it is already selected, so
                // its size can be edited. When it is picked while another entry is selected, its
                // size is reset to 1:1 before it is passed to the dialog.
                if (entity.getPosition() == 0) {
                    if (!currentRatio.equals(entity)) {
                        entity.setWidth(1f);
                        entity.setHeight(1f);
                    }
                    // currentRatio is not changed here; it moves to the custom entry only when the
                    // dialog reports a ratio.
                    showCustomRatioDialog(entity);
                } else if (!currentRatio.equals(entity)) {
                    currentRatio = entity;
                    if (currentRatio.getPosition() == -1) {
                        // Position -1 follows the photo's own shape; for example, a 1080x720
                        // bitmap gives 1.5.
                        cropView.setCropRatio((float) originBitmap.getWidth() / originBitmap.getHeight(), true);
                    } else if (currentRatio.getPosition() == 1) {
                        // Position 1 passes 0. Its actual shape is recorded from the crop
                        // rectangle on save.
                        cropView.setCropRatio(0f, true);
                    } else if (currentRatio.getPosition() == 2) {
                        // Position 2 uses the screen width divided by the crop view's current
                        // height in pixels.
                        cropView.setCropRatio((float) ScreenUtil.getScreenWidth(MixerPhotoCropActivity.this) / cropView.getHeight(), true);
                    } else {
                        // Any other entry uses its stored width over height; for example, 16 and 9
                        // give about 1.78.
                        cropView.setCropRatio(currentRatio.getWidth() / currentRatio.getHeight(), true);
                    }
                    ratioAdapter.refreshChecks();
                }
            }
        }));
        // Posted so the strip is laid out before it scrolls to the selected entry.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), ratios.indexOf(currentRatio));
            }
        });
        cropView = rootView.findViewById(ResId.crop_view);
        // Deferred until the crop view is laid out. It starts at the bitmap's own ratio, without
        // animation.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                cropView.setBitmap(originBitmap);
                cropView.setCropRatio((float) originBitmap.getWidth() / originBitmap.getHeight(), false);
            }
        });
    }

    /**
     * path must be non-empty or the screen finishes at once. The screen is started without a
     * request code, so no result comes back.
     */
    public static void openActivity(Activity activity, String path, boolean isBackground) {
        Intent intent = new Intent(activity, MixerPhotoCropActivity.class);
        intent.putExtra(KEY_IMAGE_PATH, path);
        intent.putExtra(KEY_IS_BACKGROUND, isBackground);
        activity.startActivity(intent);
    }

    private void showCustomRatioDialog(final RatioEntity entity) {
        // When ThrottleGate refuses, no dialog opens and the current ratio stays as it is.
        if (!ThrottleGate.allow()) {
            return;
        }
        DialogCustomRatio dialogCustomRatio = DialogCustomRatio.create(entity);
        dialogCustomRatio.setListener(new DialogCustomRatio.RatioListener() {
            @Override
            public void onRatioSet(float width, float height) {
                // The size is written into the entity, so it is kept while the entry stays
                // selected. For example, 3 by 2 sets the crop ratio to 1.5.
                entity.setWidth(width);
                entity.setHeight(height);
                currentRatio = entity;
                cropView.setCropRatio(currentRatio.getWidth() / currentRatio.getHeight(), true);
                ratioAdapter.refreshChecks();
            }
        });
        dialogCustomRatio.show(getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
    }

    @Override
    public void bindView(final View rootView, Bundle savedInstanceState) {
        String path = getIntent().getStringExtra(KEY_IMAGE_PATH);
        isBackground = getIntent().getBooleanExtra(KEY_IS_BACKGROUND, true);
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        rootView.findViewById(ResId.back).setOnClickListener(this);
        rootView.findViewById(ResId.save).setOnClickListener(this);

        // Decoded fresh on every open, with both the disk and memory caches skipped. It is decoded
        // as ARGB_8888 for a 1080 by 1080 target, and cropping then works on this bitmap rather
        // than on the file.
        Glide.with(this).asBitmap().load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new CustomTarget<Bitmap>(1080, 1080) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        originBitmap = resource;
                        initView(rootView);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed decode shows a message and closes the screen, so the crop UI is
                        // never built.
                        ToastUtil.showToast(MixerPhotoCropActivity.this, ResString.load_failed);
                        finish();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return ResLayout.activity_mixer_photo_crop;
    }

    @Override
    public boolean hideStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResId.back) {
            onBackPressed();
        } else if (id == ResId.save) {
            // Ignored before the bitmap has loaded (cropView is still null) and while the crop
            // view is animating a ratio change.
            if (cropView == null || cropView.isAnimationRunning()) {
                return;
            }
            cropView.getCropResult(new CropView.CropResultCallback() {
                @Override
                public void onResult(Bitmap bitmap, CropView.CropInfo cropInfo) {
                    // For entry 1, the real crop shape is stored as width over 1; for example, an
                    // 800x600 rectangle gives 1.33. The float cast keeps the division from
                    // truncating.
                    if (currentRatio.getPosition() == 1) {
                        currentRatio.setWidth((float) cropInfo.cropRect.width() / cropInfo.cropRect.height());
                        currentRatio.setHeight(1f);
                    }
                    if (isBackground) {
                        // Background crops are stored and the screen closes.
                        CutoutResultManager.getInstance().setBackground(bitmap);
                        finish();
                    } else {
                        // For a foreground, the uncut crop is first stored as the original, then
                        // the dialog runs the cutout. On success the cut bitmap becomes the
                        // foreground; with no cutout, the uncut crop does. Either way a foreground
                        // is set before the screen finishes.
                        CutoutResultManager.getInstance().setOriginalForeground(bitmap);
                        DialogCutoutAnimation dialogCutoutAnimation = new DialogCutoutAnimation(new BooleanFlag(), bitmap);
                        dialogCutoutAnimation.setListener(new DialogCutoutAnimation.CutoutListener() {
                            @Override
                            public void onCutoutSuccess(Bitmap bitmap, String path) {
                                CutoutResultManager.getInstance().setForeground(bitmap);
                                finish();
                            }

                            @Override
                            public void onNoCutout() {
                                CutoutResultManager.getInstance().setForeground(bitmap);
                                finish();
                            }
                        });
                        dialogCutoutAnimation.show(getSupportFragmentManager(), DialogCutoutAnimation.class.getSimpleName());
                    }
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the pending window transition, so the screen switch that pauses this activity
        // runs without animation.
        overridePendingTransition(0, 0);
    }
}
