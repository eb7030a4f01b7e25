/*
 * Lets the user place a cutout foreground over a background, optionally blur the background, and
 * export one flattened bitmap. bindView reads the three bitmaps from the shared
 * CutoutResultManager singleton and finishes at once if any is missing. Once the parent layout has
 * been measured, it resizes the preview to the background's aspect ratio and loads both images.
 * Slider moves swap the shown background for a blurred copy. The next button renders background
 * then foreground on an IO thread at the preview's pixel size, opens AdjustPhotoActivity with the
 * result, finishes the other tracked screens and clears the manager.
 */
package com.prisario.backgrounderaser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.concurrent.ExecutorPools;
import app.res2.ResId;
import app.res2.ResString;
import manager.CutoutResultManager;
import com.prisario.backgrounderaser.fragment.MixerPhotoCutoutFragment;
import com.prisario.backgrounderaser.view.ForegroundView;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.widget.library.ActivityTracker;
import utils.BlurUtils;

public class PhotoMixerActivity extends BaseActivity implements View.OnClickListener, OnSeekBarChangeListener {

    private static final String TAG = "PhotoMixerActivity";

    private static final String KEY_BACKGROUND_BITMAP = "key_background_bitmap";
    private static final String KEY_FOREGROUND_BITMAP = "key_foreground_bitmap";

    private ImageView backgroundView;
    private ForegroundView foregroundView;
    private CustomSeekBar blurSeekBar;
    private FrameLayout layoutParent;

    /**
     * Latest blurred copy of background; null until the user first moves the slider. It is
     * recycled and rebuilt on each move, and adopted as the background on export.
     */
    private Bitmap blurBitmap;
    private Bitmap background;
    private Bitmap foreground;
    /**
     * Read through getOriginalForeground; in this class it only takes part in the null check
     * below.
     */
    private Bitmap originalForeground;
    private ImageView btnCutout;

    /**
     * No extras are sent; the bitmaps reach the new screen through CutoutResultManager.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, PhotoMixerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {

        Toolbar toolbar = rootView.findViewById(ResId.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        View btnNext = toolbar.findViewById(ResId.tv_next);
        btnNext.setOnClickListener(this);

        background = CutoutResultManager.getInstance().getBackground();
        foreground = CutoutResultManager.getInstance().getForeground();
        originalForeground = CutoutResultManager.getInstance().getOriginalForeground();

        // Every one of the three bitmaps is needed; returning here skips all view lookups, so the
        // seek bar and cutout listeners are never attached.
        if (background == null || foreground == null || originalForeground == null) {
            finish();
            return;
        }

        layoutParent = rootView.findViewById(ResId.layout_parent);
        backgroundView = rootView.findViewById(ResId.background_view);
        foregroundView = rootView.findViewById(ResId.foreground_view);
        blurSeekBar = rootView.findViewById(ResId.blur_seek_bar);
        blurSeekBar.setProgress(0);
        blurSeekBar.setOnSeekBarChangeListener(this);

        btnCutout = rootView.findViewById(ResId.btn_cutout);
        btnCutout.setOnClickListener(this);

        // Fit the preview area to the background's aspect ratio once it has been laid out
        layoutParent.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 1000x500 background gives 2.0, and a 1080x1500 parent gives 0.72.
                // Since 2.0 > 0.72, width stays 1080 and height becomes 540; otherwise the height
                // is kept and the width is scaled from it.
                float bar = (float) background.getWidth() / (float) background.getHeight();
                float parent = (float) layoutParent.getWidth() / (float) layoutParent.getHeight();
                ViewGroup.LayoutParams layoutParams = layoutParent.getLayoutParams();
                if (bar > parent) {
                    layoutParams.width = layoutParent.getWidth();
                    layoutParams.height = (int) (layoutParams.width / bar);
                } else {
                    layoutParams.height = layoutParent.getHeight();
                    layoutParams.width = (int) (layoutParams.height * bar);
                }
                layoutParent.setLayoutParams(layoutParams);
                backgroundView.setImageBitmap(background);

                // Posted again so the foreground is handed to ForegroundView on a later
                // main-thread pass, queued behind the new layout params set above.
                foregroundView.post(new Runnable() {
                    @Override
                    public void run() {
                        foregroundView.setImageBitmap(foreground);
                    }
                });
            }
        });
    }

    public Bitmap getBackground() {
        return background;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public Bitmap getForeground() {
        return foreground;
    }

    public void setForeground(Bitmap foreground) {
        this.foreground = foreground;
    }

    public Bitmap getOriginalForeground() {
        return originalForeground;
    }

    @Override
    public int getLayoutId() {
        return ResString.activity_photo_mixer;
    }

    @Override
    public boolean hideStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // A fragment in the container gets first refusal on back. If it declines, only that
        // fragment is removed and the activity stays.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ResId.fragment_container);
        if (fragment != null) {
            if (fragment.onBack()) {
                return;
            }
            removeFragment(fragment);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags re-blur; programmatic progress changes leave the image alone.
        if (fromUser) {

            // The previous blurred copy is freed so only one is held at a time. background itself
            // is not touched, so each blur starts from the unblurred source.
            if (blurBitmap != null) {
                blurBitmap.recycle();
                blurBitmap = null;
            }

            // The slider value goes to BlurUtils unchanged; the result replaces what the
            // background view shows.
            blurBitmap = BlurUtils.blur(background, progress, 10);
            backgroundView.setImageBitmap(blurBitmap);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.tv_next) {
            processing(true);
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {


                    // Adopting the blurred copy makes the export match the preview; the original
                    // background reference is dropped for good.
                    if (blurBitmap != null) {
                        background = blurBitmap;
                    }

                    // The output has the preview's pixel size, not the source image's size.
                    int width = layoutParent.getWidth();
                    int height = layoutParent.getHeight();
                    Bitmap result = Bitmap.createBitmap(width, height,
                            Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    Matrix matrix = new Matrix();
                    // Stretches the background to fill the output. Example: a 2000x1000 background
                    // in a 1080x540 preview scales by 0.54 on both axes.
                    matrix.postScale((float) width / background.getWidth(), (float) height / background.getHeight());
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(background, matrix, paint);
                    // Drawn second so it sits on top, using the view's current draw matrix so it
                    // lands where the preview shows it.
                    canvas.drawBitmap(foreground, foregroundView.getDrawMatrix(), paint);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processing(false);
                            AdjustPhotoActivity.openActivity(PhotoMixerActivity.this, result);
                            // Finishes every tracked BaseActivity except AdjustPhotoActivity and
                            // MainActivity, which includes this screen.
                            for (Activity activity : ActivityTracker.getInstance().getActivities()) {
                                if (activity instanceof BaseActivity && !(activity instanceof AdjustPhotoActivity) && !(activity instanceof MainActivity)) {
                                    activity.finish();
                                }

                            }
                            // Cleared only after the new screen has been launched with result.
                            CutoutResultManager.getInstance().clear();

                        }
                    });

                }
            });
        } else if (id == ResId.btn_cutout) {
            startFragment(new MixerPhotoCutoutFragment());
        }
    }

    /**
     * Swaps both the displayed foreground and the field that export draws from, so they stay in
     * sync.
     */
    public void updateForeground(Bitmap blurBitmap) {
        foregroundView.updateImageBitmap(blurBitmap);
        this.foreground = blurBitmap;
    }
}
