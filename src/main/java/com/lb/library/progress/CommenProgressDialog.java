/*
 * Shows a loading dialog: a spinning progress image with an optional message below it. The static
 * showProgressDialog methods skip finishing activities. They then show a dialog found in
 * DIALOG_CACHE under the tag ProgressParams builds for that activity, or construct and show a new
 * one. onCreateView builds the content from the dialog's ProgressParams, whose createDefault
 * supplies the usual sizes, colours and animation settings.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;
import com.lb.library.dialog.CommenBaseDialog;

import drawable.CircularProgressDrawable;

public class CommenProgressDialog extends CommenBaseDialog {

    /**
     * Assigned only in onCreateView from the params given to the base dialog, so it stays null
     * before the view is built.
     */
    private ProgressParams mParams;

    public static void showProgressDialog(final Activity activity, final ProgressParams params) {
        // Returns without showing anything when the activity is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        // On a cache hit the cached dialog is shown as it is and the params passed now are
        // ignored, so a different message only appears when it leads to a different tag.
        CommenBaseDialog cache = DIALOG_CACHE.get(params.buildTag(activity));
        if (cache != null) {
            cache.show();
        } else {
            new CommenProgressDialog(activity, params).show();
        }
    }

    public static void showProgressDialog(final Activity activity, final String message) {
        // Starts from the defaults, so the message is the only setting this overload changes; a
        // null message means no text view is built.
        ProgressParams params = ProgressParams.createDefault(activity);
        params.message = message;
        showProgressDialog(activity, params);
    }

    public CommenProgressDialog(@NonNull Context context, @NonNull ProgressParams params) {
        super(context, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull Context context, @NonNull CommenBaseDialog.Params params) {
        // The cast holds for dialogs made through this class's constructor, which only accepts
        // ProgressParams.
        mParams = (ProgressParams) params;

        // When not focusable, FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach
        // the windows behind it.
        if (!mParams.focusable) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setPadding(mParams.paddingLeft, mParams.paddingTop, mParams.paddingRight, mParams.paddingBottom);
        wrapper.setGravity(Gravity.CENTER_HORIZONTAL);

        // The animation settings have to be set before the view is attached, because
        // CommenProgressView reads them only when it builds its rotation on attach.
        CommenProgressView progressView = new CommenProgressView(context);
        progressView.setAnimationDuration(mParams.animationDuration);
        progressView.setAnimationInterpolator(mParams.animationInterpolator);
        progressView.setAnimationRepeatMode(mParams.animationRepeatMode);
        // Without a drawable, a CircularProgressDrawable in progressColor is made and stored back
        // into the params, so later views built from the same params object reuse it instead of
        // making another.
        if (mParams.progressDrawable == null) {
            CircularProgressDrawable drawable = new CircularProgressDrawable(DensityUtil.dp2px(context, 4));
            drawable.setColor(mParams.progressColor);
            mParams.progressDrawable = drawable;
        }
        progressView.setProgressDrawable(mParams.progressDrawable);
        // The spinner is a square of size by size pixels.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(mParams.size, mParams.size);
        wrapper.addView(progressView, progressParams);

        if (mParams.message != null) {
            TextView textView = new TextView(context);
            // Pixel units are used because createDefault already converts textSize from sp to
            // pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParams.textSize);
            textView.setText(mParams.message);
            textView.setTextColor(mParams.textColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = mParams.messageTopMargin;
            wrapper.addView(textView, textParams);
        }
        return wrapper;
    }

    public static class ProgressParams extends Params {

        public boolean focusable;
        public String message;
        public int messageTopMargin;
        public int size;
        public float textSize;
        public int animationDuration;
        public Interpolator animationInterpolator;
        public int animationRepeatMode;
        public int progressColor;
        public Drawable progressDrawable;
        public int textColor;

        /**
         * Lengths pass through DensityUtil as dp or sp, so they scale with screen density. The
         * dialog is 168dp wide, wraps its height, dims behind it at 0.35, and sets cancelable and
         * canceledOnTouchOutside to false.
         */
        public static ProgressParams createDefault(Context context) {
            ProgressParams params = new ProgressParams();
            params.size = DensityUtil.dp2px(context, 48f);
            params.width = DensityUtil.dp2px(context, 168f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.background = DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(context, 8f), 0x40000000);
            params.focusable = true;
            params.textSize = DensityUtil.sp2px(context, 16f);
            params.dimAmount = 0.35f;
            int sideMargin = DensityUtil.dp2px(context, 16f);
            int topMargin = DensityUtil.dp2px(context, 24f);
            params.paddingLeft = sideMargin;
            params.paddingRight = sideMargin;
            params.paddingTop = topMargin;
            params.paddingBottom = DensityUtil.dp2px(context, 16f);
            params.messageTopMargin = DensityUtil.dp2px(context, 16f);
            params.textColor = 0xCCFFFFFF;
            params.animationDuration = 800;
            params.animationInterpolator = new LinearInterpolator();
            params.animationRepeatMode = RotateAnimation.RESTART;
            params.progressColor = 0xFFFFFFFF;
            params.cancelable = false;
            params.canceledOnTouchOutside = false;
            return params;
        }

        /**
         * Only message, messageTopMargin, size and textSize are mixed into the parent's hash, so
         * params that differ only in colours, focus, drawable or animation hash alike; a null
         * message adds 0.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((message == null) ? 0 : message.hashCode());
            result = prime * result + messageTopMargin;
            result = prime * result + size;
            result = prime * result + Float.floatToIntBits(textSize);
            return result;
        }
    }
}
