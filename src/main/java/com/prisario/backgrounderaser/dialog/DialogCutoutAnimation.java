/*
 * Dialog that shows a source bitmap, runs segmentation on a background executor, then shows the
 * result and hands it to a listener. Once the view is laid out, a posted block sizes the image
 * view to the bitmap's aspect ratio and submits AiCutoutTask. The task writes a PNG to a temporary
 * file and posts CutoutResultRunnable to the UI thread. That runnable swaps the image, and one
 * second later CallbackRunnable notifies the listener and dismisses. A shared BooleanFlag is the
 * cancel signal: the cancel button and any dismissal set it, and the task and the callback check
 * it, so a cancelled run never reaches the listener.
 */
package com.prisario.backgrounderaser.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.media.grapher.ImageSegment;
import com.prisario.backgrounderaser.view.AlphaFrameLayout;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.BooleanFlag;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;
import com.widget.library.UiHandler;

import java.io.File;
import java.util.Objects;

import drawable.LoadingDrawable;
import app.editor.StoragePaths;
import app.res2.ResId;
import app.res2.ResString;
import app.support.SyncExecutor;
import util.BitmapUtil;

public class DialogCutoutAnimation extends BDialog<BaseActivity> implements View.OnClickListener {

    private LottieAnimationView loadingAnimationView;
    private LoadingDrawable loadingDrawable;
    private AlphaFrameLayout alphaFrameLayout;
    /**
     * The source image. It is shown first, copied for segmentation, and shown again when no cutout
     * is found.
     */
    final Bitmap originalBitmap;
    ImageView ivCutoutDisplay;
    CutoutListener listener;
    private final AiCutoutTask aiCutoutTask;

    public DialogCutoutAnimation(BooleanFlag task, Bitmap bitmap) {
        this.originalBitmap = bitmap;
        // The caller supplies the flag, so the caller holds the same cancel signal that the task
        // checks.
        aiCutoutTask = new AiCutoutTask(task);
    }

    @Override
    public Drawable createBackgroundDrawable() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Setting the flag first makes a running task or a pending callback drop its result. Both
        // indicators are then stopped before dismissing.
        if (v.getId() == ResId.cutout_cancel) {
            aiCutoutTask.cancel();
            showLoadingView(false);
            processing(false);
            dismissAllowingStateLoss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(ResString.dialog_cutout_animation, null);
        loadingAnimationView = root.findViewById(ResId.cutout_loading_view);
        loadingDrawable = new LoadingDrawable();
        root.findViewById(ResId.cutout_processing_view).setBackground(loadingDrawable);
        alphaFrameLayout = root.findViewById(ResId.alpha_frame_layout);
        ivCutoutDisplay = root.findViewById(ResId.iv_cutout_display);
        root.findViewById(ResId.cutout_cancel).setOnClickListener(this);
        // Dismissal by any route sets the flag. When the callback's own dismiss triggers this, the
        // listener has already been called.
        setOnDismissListener(dialog -> aiCutoutTask.cancel());
        // Posted so the frame layout has its measured size; during onCreateView its width and
        // height are still zero.
        alphaFrameLayout.post(() -> {
            float wh = originalBitmap.getWidth() / (float) originalBitmap.getHeight();
            float wh2 = alphaFrameLayout.getWidth() / (float) alphaFrameLayout.getHeight();
            int margin = DensityUtil.dp2px(inflater.getContext(), 16f);
            ViewGroup.LayoutParams layoutParams = ivCutoutDisplay.getLayoutParams();
            // Fits the bitmap inside the frame minus a 16dp margin on each side. For example, a
            // 2:1 bitmap in a 1000x1000 frame with a 48px margin gives width 904 and height 452.
            if (wh > wh2) {
                int width = alphaFrameLayout.getWidth() - margin * 2;
                layoutParams.width = width;
                layoutParams.height = (int) (width / wh);
            } else {
                int height = alphaFrameLayout.getHeight() - margin * 2;
                layoutParams.height = height;
                layoutParams.width = (int) (height * wh);
            }
            ivCutoutDisplay.setLayoutParams(layoutParams);
            ivCutoutDisplay.setImageBitmap(originalBitmap);
            showLoadingView(true);
            // The task is submitted only after sizing, so cutout work starts only after the view
            // is laid out.
            SyncExecutor.getExecutor().execute(aiCutoutTask);
        });
        return root;
    }

    /**
     * Starts or stops the drawable only on a change of state, so repeated calls are harmless.
     * Before onCreateView it does nothing.
     */
    public void processing(boolean isRunning) {
        if (loadingDrawable == null) {
            return;
        }
        if (isRunning && !loadingDrawable.isRunning()) {
            loadingDrawable.start();
        } else if (!isRunning && loadingDrawable.isRunning()) {
            loadingDrawable.stop();
        }
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.resetWindowLayoutParams(layoutParams);
        layoutParams.width = ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 16f) * 2;
        // -1 is MATCH_PARENT. The width is the screen width less 16dp on each side.
        layoutParams.height = -1;
    }

    public void setListener(CutoutListener listener) {
        this.listener = listener;
    }

    public class AiCutoutTask implements Runnable {
        /**
         * equals and hashCode use only this constant, so any two AiCutoutTask instances compare
         * equal whatever their flags.
         */
        public final String name = "AiCutoutTask";
        public final BooleanFlag task;

        public AiCutoutTask(BooleanFlag flag) {
            this.task = flag;
        }

        public void cancel() {
            task.setFlag();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AiCutoutTask task = (AiCutoutTask) o;
            return name.equals(task.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }

        @Override
        public void run() {
            // Checked before the costly segmentation and again after it, so a cancel during
            // segmentation skips saving and the UI handoff.
            if (task.getFlag()) {
                return;
            }
            // Each run gets a timestamped name under the Cutout_Edit storage path.
            String fileName = "ai_cutout_" + System.currentTimeMillis() + ".tmp";
            String filePath = StoragePaths.getPath("Cutout_Edit")
                    .concat(File.separator).concat(fileName);
            ImageSegment imageSegment = new ImageSegment();
            imageSegment.init();
            // Segments a mutable ARGB_8888 copy. The segmenter is created, used and released
            // within each run.
            Bitmap cutBitmap = imageSegment.segment(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
            imageSegment.release();
            if (task.getFlag()) {
                return;
            }
            BitmapUtil.saveBitmap(cutBitmap, filePath,
                    Bitmap.CompressFormat.PNG, false);
            // The run counts as no cutout when segmentation returned null or the saved PNG is
            // under 100,000 bytes. For example, a 60,000-byte file counts as no cutout, and the
            // original is shown.
            boolean noCutout = true;
            if (cutBitmap != null) {
                File cutoutFile = new File(filePath);
                noCutout = cutoutFile.length() < 100 * 1000L;
            }
            // Views may only be touched on the UI thread, so the result is handed over there.
            mActivity.runOnUiThread(new CutoutResultRunnable(this, noCutout, cutBitmap, filePath));
        }

    }

    public class CutoutResultRunnable implements Runnable {
        private final AiCutoutTask owner;
        private final boolean noCutout;
        private final Bitmap bitmap;
        private final String path;

        public CutoutResultRunnable(AiCutoutTask task, boolean noCutout, Bitmap bitmap,
                                    String path) {
            this.owner = task;
            this.noCutout = noCutout;
            this.bitmap = bitmap;
            this.path = path;
        }

        @Override
        public void run() {
            // Shows the cutout, or the original when none was found, then runs the processing
            // animation during the one-second pause.
            ivCutoutDisplay.setImageBitmap(noCutout ? originalBitmap : bitmap);
            showLoadingView(false);
            processing(true);
            // The delayed callback checks the flag again, because the dialog may be cancelled
            // during this second.
            UiHandler.getInstance().postDelayed(new CallbackRunnable(this), 1000L);
        }
    }

    public class CallbackRunnable implements Runnable {
        private final CutoutResultRunnable result;

        public CallbackRunnable(CutoutResultRunnable result) {
            this.result = result;
        }

        @Override
        public void run() {
            // If the run was cancelled during the delay, the listener and the dismissal are
            // skipped, since the cancel path has already dismissed.
            if (result.owner.task.getFlag()) {
                return;
            }
            if (listener != null) {
                if (result.noCutout) {
                    listener.onNoCutout();
                } else {
                    listener.onCutoutSuccess(result.bitmap, result.path);
                }
            }
            processing(false);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Implemented by the caller. If a listener is set, one of these methods is called per
     * completed, uncancelled run, after the one-second display.
     */
    public interface CutoutListener {
        void onNoCutout();

        void onCutoutSuccess(Bitmap bitmap, String path);
    }

    /**
     * Unlike the activity's version, this toggles only the animation and leaves window touches
     * enabled, so the cancel button stays usable.
     */
    public void showLoadingView(boolean isShow) {
        if (loadingAnimationView == null) {
            return;
        }
        if (isShow) {
            loadingAnimationView.playAnimation();
            loadingAnimationView.setVisibility(View.VISIBLE);
        } else {
            loadingAnimationView.setVisibility(View.GONE);
            loadingAnimationView.cancelAnimation();
        }
    }
}
