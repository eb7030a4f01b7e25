/*
 * Image view that spins its drawable in an endless rotation about its centre while it is attached
 * to a window. The owner sets the duration, interpolator and repeat mode first; onAttachedToWindow
 * turns them into a fresh RotateAnimation, and onDetachedFromWindow clears it.
 */
package com.lb.library.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CommenProgressView extends AppCompatImageView {

    private int mAnimationDuration;
    private Interpolator mAnimationInterpolator;
    private int mAnimationRepeatMode;

    public CommenProgressView(Context context) {
        this(context, null);
    }

    public CommenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Turns 0 to 359 degrees about the view's centre, at half its own width and height, and
     * repeats without end. An unset duration stays at the int default of 0.
     */
    private Animation createAnimation() {
        Animation animation = new RotateAnimation(
                0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(mAnimationDuration);
        animation.setInterpolator(mAnimationInterpolator);
        animation.setFillAfter(false);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(mAnimationRepeatMode);
        return animation;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first drops any earlier animation before a new one is built from the current
        // settings.
        clearAnimation();
        startAnimation(createAnimation());
    }

    @Override
    public void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    public void setAnimationDuration(int animationDuration) {
        mAnimationDuration = animationDuration;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        mAnimationInterpolator = interpolator;
    }

    public void setAnimationRepeatMode(int repeatMode) {
        mAnimationRepeatMode = repeatMode;
    }

    public void setProgressDrawable(Drawable drawable) {
        // A null drawable is ignored and the current image stays.
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }
}
