/*
 * Lets the user straighten a cropped bitmap with a rotation and with horizontal and vertical
 * perspective skews, and shows a live preview on a GuideImageView. The source bitmap comes from
 * the owning CropFragment when one was passed in, otherwise from a CropActivity host. Slider
 * changes and the view's rotate gesture each update one of three matrices (X perspective,
 * rotation, Y perspective). Each update rebuilds the preview matrix as the fit matrix followed by
 * those three in a fixed order. Done renders the transformed image at full resolution on the IO
 * executor, hands it back to the same owner and leaves the screen.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.concurrent.ExecutorPools;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.prisario.photoeditor.activity.CropActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.CursorSeekBar;
import com.prisario.photoeditor.view.editor.transform.GuideImageView;

import theme.ThemeColor;

/**
 * Acts as its own click, touch and seek-bar listener, so every control of the screen is routed
 * through the methods below.
 */
public class TransformFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, CursorSeekBar.SeekBarListener {
    private Bitmap mCurrentBitmap;
    private GuideImageView guideImageView;
    private CursorSeekBar cursorSeekBar;
    private LinearLayout layoutX, layoutY, layoutRotate;
    private TextView tvCurrentTransformAngle;
    private View currentSelectView;
    private BaseActivity mActivity;
    /**
     * Fit scale that maps bitmap pixels onto the laid-out preview size; it is set once in the
     * posted layout task and is the base of every composed matrix.
     */
    private Matrix originalMatrix = new Matrix();
    /**
     * Scratch matrix reused for each composition; it is overwritten from originalMatrix every
     * time, so it holds no state between updates.
     */
    private Matrix matrixTemp = new Matrix();
    private Matrix rotateMatrix = new Matrix();
    /**
     * Both perspective matrices stay identity until their slider mode is used or after a reset.
     */
    private Matrix perspectiveXMatrix = new Matrix();
    private Matrix perspectiveYMatrix = new Matrix();
    /**
     * Laid-out preview size; both stay 0 until the posted layout task has run.
     */
    private float guideViewWidth, guideViewHeight;
    private CropFragment cropFragment;

    /**
     * With no CropFragment, the bitmap is read from and returned to a CropActivity host.
     */
    public TransformFragment() {
    }

    public TransformFragment(CropFragment cropFragment) {
        this.cropFragment = cropFragment;
    }

    /**
     * A LightingColorFilter with multiply 0 replaces each RGB channel with the add color, so the
     * icon turns solid white (deselected) or the theme's selected color. The stored
     * currentSelectView decides which matrix the slider, reset and progress restore act on. A null
     * oldView is allowed for the first selection.
     */
    public void changeSelectView(View oldView, View newView) {
        if (oldView != null) {
            ImageView imageView = oldView.findViewById(ViewIds.item_icon);
            imageView.setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
            TextView textView = oldView.findViewById(ViewIds.item_text);
            textView.setTextColor(0xffffffff);
        }
        if (newView != null) {
            ImageView imageView = newView.findViewById(ViewIds.item_icon);
            imageView.setColorFilter(new LightingColorFilter(0x00000000, ThemeColor.getColor(mActivity, ColorIds.color_selected)));
            TextView textView = newView.findViewById(ViewIds.item_text);
            textView.setTextColor(ThemeColor.getColor(mActivity, ColorIds.color_selected));
        }
        currentSelectView = newView;
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_transform;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // onTouch always returns true, so touches on the root never fall through to views below
        // this fragment.
        rootView.setOnTouchListener(this);

        // Source bitmap priority: the owning CropFragment first, then the crop activity. If
        // none applies the bitmap stays null and the posted layout task fails.
        if (cropFragment != null) {
            mCurrentBitmap = cropFragment.getCropBitmap();
        } else if (mActivity instanceof CropActivity) {
            mCurrentBitmap = ((CropActivity) mActivity).getCropBitmap();
        }

        rootView.findViewById(ViewIds.btn_close).setOnClickListener(this);
        rootView.findViewById(ViewIds.btn_done).setOnClickListener(this);
        guideImageView = rootView.findViewById(ViewIds.guide_image_view);
        rootView.findViewById(ViewIds.btn_reset).setOnClickListener(this);
        tvCurrentTransformAngle = rootView.findViewById(ViewIds.tv_angle);
        cursorSeekBar = rootView.findViewById(ViewIds.cursor_seek_bar);
        cursorSeekBar.setListener(this);

        layoutX = rootView.findViewById(ViewIds.layout_x);
        layoutX.setOnClickListener(this);
        ImageView imageView = layoutX.findViewById(ViewIds.item_icon);
        imageView.setImageResource(DrawableIds.ic_transform_x);
        TextView textView = layoutX.findViewById(ViewIds.item_text);
        textView.setText("X");

        layoutY = rootView.findViewById(ViewIds.layout_y);
        layoutY.setOnClickListener(this);
        imageView = layoutY.findViewById(ViewIds.item_icon);
        imageView.setImageResource(DrawableIds.ic_transform_y);
        textView = layoutY.findViewById(ViewIds.item_text);
        textView.setText("Y");

        layoutRotate = rootView.findViewById(ViewIds.layout_rotate);
        layoutRotate.setOnClickListener(this);
        imageView = layoutRotate.findViewById(ViewIds.item_icon);
        imageView.setImageResource(DrawableIds.ic_transform_rotate);
        textView = layoutRotate.findViewById(ViewIds.item_text);
        textView.setText(mActivity.getString(StringIds.rotate));

        // Rotation is the mode selected at start, so the first slider moves rotate the image.
        changeSelectView(null, layoutRotate);

        // Posted so the image container has been measured; its width and height are read here to
        // size the preview.
        guideImageView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = rootView.findViewById(ViewIds.image_container);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guideImageView.getLayoutParams();
                float ratio = mCurrentBitmap.getWidth() * 1.0f / mCurrentBitmap.getHeight();
                float rectRatio = frameLayout.getWidth() * 1.0f / frameLayout.getHeight();
                float scale;
                // Fits the bitmap inside the container while keeping its aspect ratio. Example: a
                // 4000x3000 bitmap (ratio 1.333) in a 1080x1200 container (ratio 0.9) takes the
                // width branch, giving a 1080x810 view and scale 0.27.
                if (ratio > rectRatio) {
                    layoutParams.width = frameLayout.getWidth();
                    layoutParams.height = (int) (frameLayout.getWidth() / ratio);
                    scale = layoutParams.width * 1.0f / mCurrentBitmap.getWidth();
                } else {
                    layoutParams.height = frameLayout.getHeight();
                    layoutParams.width = (int) (frameLayout.getHeight() * ratio);
                    scale = layoutParams.height * 1.0f / mCurrentBitmap.getHeight();
                }
                guideViewWidth = layoutParams.width;
                guideViewHeight = layoutParams.height;
                guideImageView.setLayoutParams(layoutParams);

                // The view's own transform is taken as the starting point, then scaled so bitmap
                // pixels land on view pixels.
                Matrix matrix = guideImageView.getMatrix();
                originalMatrix.set(matrix);
                originalMatrix.postScale(scale, scale);
                guideImageView.setImageMatrix(originalMatrix);
                guideImageView.setShowGuide(true);
                guideImageView.setImageBitmap(mCurrentBitmap);
            }
        });

        // Gesture deltas accumulate into progressRotate and are clamped to ±25 degrees. The rotate
        // tab is then selected, the slider is moved to match, and the matrix is rebuilt here
        // rather than through onProgressChanged.
        guideImageView.setOnRotateListener(new GuideImageView.RotateListener() {
            @Override
            public void onRotate(float rotate) {
                progressRotate += rotate;
                if (progressRotate > 25f) {
                    progressRotate = 25f;
                } else if (progressRotate < -25f) {
                    progressRotate = -25f;
                }
                changeSelectView(currentSelectView, layoutRotate);
                cursorSeekBar.setProgress(progressRotate, false);

                rotateMatrix.setRotate(progressRotate, guideViewWidth / 2, guideViewHeight / 2);
                double tan = Math.tan(Math.abs(progressRotate * Math.PI / 180.0));
                double sin = Math.sin(Math.abs(progressRotate * Math.PI / 180.0));
                double cos = Math.cos(Math.abs(progressRotate * Math.PI / 180.0));
                // enlarge so the rotated image still covers the whole view
                float scale;
                if (guideViewWidth >= guideViewHeight) {
                    // Zoom needed so the rotated image still fills the preview; at 0 degrees it is
                    // exactly 1. Example: a 1080x810 view at 10 degrees (tan 0.1763, sin 0.1736,
                    // cos 0.9848) gives ((1080 - 142.8) * 0.1736 + 822.5) / 810 ≈ 1.216.
                    scale = (float) (((guideViewWidth - guideViewHeight * tan) * sin + guideViewHeight / cos) / guideViewHeight);
                } else {
                    scale = (float) (((guideViewHeight - guideViewWidth * tan) * sin + guideViewWidth / cos) / guideViewWidth);
                }
                rotateMatrix.postScale(scale, scale, guideViewWidth / 2, guideViewHeight / 2);
                // Composition order is fit, then X perspective, rotation and Y perspective, all in
                // view coordinates. The same order is repeated in reset and in every slider
                // branch, and changing it in only one place would make the preview jump between
                // paths.
                matrixTemp.set(originalMatrix);
                matrixTemp.postConcat(perspectiveXMatrix);
                matrixTemp.postConcat(rotateMatrix);
                matrixTemp.postConcat(perspectiveYMatrix);
                guideImageView.setImageMatrix(matrixTemp);
            }
        });

    }

    /**
     * Last value of each mode; it is restored to the slider when that tab is reselected and starts
     * at 0.
     */
    private float progressX, progressY, progressRotate;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_close) {
            onBackPressed();

        } else if (id == ViewIds.btn_done) {
            // The busy state is switched on before the background work and switched off on the UI
            // thread once the bitmap is ready.
            mActivity.processing(true);
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Factor from preview pixels back to bitmap pixels. Example: a 4000-wide
                    // bitmap in a 1080-wide view gives about 3.70, so the output keeps the source
                    // dimensions.
                    float scale = mCurrentBitmap.getWidth() * 1.0f / guideImageView.getWidth();
                    mCurrentBitmap = guideImageView.createBitmap(scale, mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            // The result goes back to the same owner the source bitmap came from,
                            // chosen in the same priority order.
                            if (cropFragment != null) {
                                cropFragment.setTransformBitmap(mCurrentBitmap);
                            } else if (mActivity instanceof CropActivity) {
                                ((CropActivity) mActivity).setTransformBitmap(mCurrentBitmap);
                            }
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (id == ViewIds.btn_reset) {
            // Only the matrix of the selected mode is reset; the other two adjustments stay in the
            // rebuilt preview.
            if (currentSelectView == layoutX) {
                perspectiveXMatrix.reset();
            }
            if (currentSelectView == layoutY) {
                perspectiveYMatrix.reset();
            }
            if (currentSelectView == layoutRotate) {
                rotateMatrix.reset();
            }
            matrixTemp.set(originalMatrix);
            matrixTemp.postConcat(perspectiveXMatrix);
            matrixTemp.postConcat(rotateMatrix);
            matrixTemp.postConcat(perspectiveYMatrix);
            guideImageView.setImageMatrix(matrixTemp);
            cursorSeekBar.setProgress(0, false);

        } else if (id == ViewIds.layout_x) {
            // Reselecting the active tab returns early, so the tint and slider are left as they
            // are.
            if (currentSelectView == layoutX) {
                return;
            }
            changeSelectView(currentSelectView, layoutX);
            cursorSeekBar.setProgress(progressX, false);

        } else if (id == ViewIds.layout_y) {
            if (currentSelectView == layoutY) {
                return;
            }
            changeSelectView(currentSelectView, layoutY);
            cursorSeekBar.setProgress(progressY, false);

        } else if (id == ViewIds.layout_rotate) {
            if (currentSelectView == layoutRotate) {
                return;
            }
            changeSelectView(currentSelectView, layoutRotate);
            cursorSeekBar.setProgress(progressRotate, false);

        }
    }

    @Override
    public void onStartTrackingTouch(com.prisario.photoeditor.view.CursorSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(com.prisario.photoeditor.view.CursorSeekBar seekBar, float progress, boolean fromUser) {
        // The label shows the value truncated toward zero with a degree sign; for example, 12.7
        // shows "12°" and -3.9 shows "-3°".
        tvCurrentTransformAngle.setText((int) progress + "\u00b0");

        // Exactly one branch below runs, chosen by the selected tab. For X, k grows linearly to
        // half the view width at 25. Example: a 1080x810 view at +10 gives k = 216 and width 1296;
        // height = 1296 * tan(10°) ≈ 228.5, so the right edge moves out to x = 1296 and stretches
        // from y = -228.5 to 1038.5 while the left edge stays fixed.
        if (currentSelectView == layoutX) {
            progressX = progress;
            double radians = progress * Math.PI / 180;
            double tan = Math.tan(Math.abs(radians));
            float k = Math.abs(progress / 25 * guideViewWidth * 0.5f);

            float width = guideViewWidth + k;
            float height = (float) (width * tan);

            float[] src = new float[]{
                    0, 0,
                    guideViewWidth, 0,
                    0, guideViewHeight,
                    guideViewWidth, guideViewHeight
            };
            float[] dst;
            // A positive value widens the right edge and a negative value widens the left edge,
            // moving it to -k.
            if (progress >= 0) {
                dst = new float[]{
                        0, 0,
                        guideViewWidth + k, 0 - height,
                        0, guideViewHeight,
                        guideViewWidth + k, guideViewHeight + height
                };
            } else {
                dst = new float[]{
                        0 - k, 0 - height,
                        guideViewWidth, 0,
                        0 - k, guideViewHeight + height,
                        guideViewWidth, guideViewHeight,
                };
            }
            matrixTemp.set(originalMatrix);
            // A four-point setPolyToPoly maps the view's corners onto dst and yields a full
            // perspective transform; the previous X perspective is replaced, not accumulated.
            perspectiveXMatrix.setPolyToPoly(src, 0, dst, 0, 4);
            matrixTemp.postConcat(perspectiveXMatrix);
            matrixTemp.postConcat(rotateMatrix);
            matrixTemp.postConcat(perspectiveYMatrix);
            guideImageView.setImageMatrix(matrixTemp);
        }

        // Storing progressRotate here lets later gesture deltas continue from the slider's value.
        // The rotation and zoom match the gesture path.
        if (currentSelectView == layoutRotate) {
            progressRotate = progress;
            rotateMatrix.setRotate(progress, guideViewWidth / 2, guideViewHeight / 2);
            double radians = progress * Math.PI / 180.0;
            double tan = Math.tan(Math.abs(radians));
            double sin = Math.sin(Math.abs(radians));
            double cos = Math.cos(Math.abs(radians));
            float scale;
            if (guideViewWidth >= guideViewHeight) {
                scale = (float) (((guideViewWidth - guideViewHeight * tan) * sin + guideViewHeight / cos) / guideViewHeight);
            } else {
                scale = (float) (((guideViewHeight - guideViewWidth * tan) * sin + guideViewWidth / cos) / guideViewWidth);
            }
            rotateMatrix.postScale(scale, scale, guideViewWidth / 2, guideViewHeight / 2);
            matrixTemp.set(originalMatrix);
            matrixTemp.postConcat(perspectiveXMatrix);
            matrixTemp.postConcat(rotateMatrix);
            matrixTemp.postConcat(perspectiveYMatrix);
            guideImageView.setImageMatrix(matrixTemp);
        }

        // Mirrors the X case on the other axis, with k based on height. Example: at -10 on a
        // 1080x810 view, k = 162 and height 972, so width = 972 * tan(10°) ≈ 171.4, and the bottom
        // corners move to (-171.4, 972) and (1251.4, 972).
        if (currentSelectView == layoutY) {
            progressY = progress;
            double radians = progress * Math.PI / 180;
            double tan = Math.tan(Math.abs(radians));
            float k = Math.abs(progress / 25 * guideViewHeight * 0.5f);

            float height = guideViewHeight + k;
            float width = (float) (height * tan);

            float[] src = new float[]{
                    0, 0,
                    guideViewWidth, 0,
                    0, guideViewHeight,
                    guideViewWidth, guideViewHeight
            };
            float[] dst;
            // A positive value widens the top edge and lifts it to -k, and a negative value widens
            // the bottom edge.
            if (progress >= 0) {
                dst = new float[]{
                        0 - width, 0 - k,
                        guideViewWidth + width, 0 - k,
                        0, guideViewHeight,
                        guideViewWidth, guideViewHeight
                };
            } else {
                dst = new float[]{
                        0, 0,
                        guideViewWidth, 0,
                        0 - width, guideViewHeight + k,
                        guideViewWidth + width, guideViewHeight + k,
                };
            }
            matrixTemp.set(originalMatrix);
            // Like the X branch, this replaces the previous Y perspective before the three
            // matrices are composed again.
            perspectiveYMatrix.setPolyToPoly(src, 0, dst, 0, 4);
            matrixTemp.postConcat(perspectiveXMatrix);
            matrixTemp.postConcat(rotateMatrix);
            matrixTemp.postConcat(perspectiveYMatrix);
            guideImageView.setImageMatrix(matrixTemp);
        }

    }

    /**
     * Nothing happens at the start or end of a drag; only progress changes update the preview.
     */
    @Override
    public void onStopTrackingTouch(com.prisario.photoeditor.view.CursorSeekBar seekBar) {

    }

    /**
     * Consumes every touch on the root view; nothing here reacts to the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
