/*
 * Hosts the second-level panel that replaces a base panel with a circular reveal. show adds the
 * view, makes baseView invisible and grows a 400 ms reveal from radius 0 to the container width.
 * dismiss runs the stored back-press callback, shrinks the reveal back to 0 and shows baseView
 * again. The panel is only removed when the shrinking animation ends. dismiss returns false when
 * the container holds no child.
 */
package com.prisario.photoeditor.ui.fit;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import com.widget.library.SimpleAnimatorListener;

import handler.BackPressHandler;

/**
 * 二级页面
 *
 */
public class FitTwoLevelView {

    public FrameLayout revealContainer;
    /**
     * The panel that is hidden while a second-level view is shown.
     */
    public FrameLayout baseView;
    public BackPressHandler callback;

    public FitTwoLevelView(FrameLayout revealContainer, FrameLayout baseView) {
        this.revealContainer = revealContainer;
        this.baseView = baseView;
        this.revealContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void show(BackPressHandler callback, View view) {
        this.callback = callback;
        revealContainer.addView(view);
        // INVISIBLE rather than GONE keeps baseView's space in the layout while it is hidden.
        baseView.setVisibility(View.INVISIBLE);

        int[] revealContainerLocation = new int[2];
        revealContainer.getLocationOnScreen(revealContainerLocation);
        Animator animator = ViewAnimationUtils.createCircularReveal(revealContainer, revealContainerLocation[0] + revealContainer.getWidth() / 2, revealContainer.getHeight() / 2, 0, revealContainer.getWidth());
        animator.setDuration(400);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container only turns visible once the reveal actually starts.
                revealContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each animator is new, so dropping the listener only releases this one-off
                // callback.
                animation.removeListener(this);
            }
        });
        animator.start();
    }

    public boolean dismiss() {
        View view = revealContainer.getChildAt(0);
        if (view != null) {
            if (callback != null) {
                // The callback runs before the closing animation starts.
                callback.onBackPressed();
            }
            int[] revealContainerLocation = new int[2];
            revealContainer.getLocationOnScreen(revealContainerLocation);
            Animator animator = ViewAnimationUtils.createCircularReveal(revealContainer, revealContainerLocation[0] + revealContainer.getWidth() / 2, revealContainer.getHeight() / 2, revealContainer.getWidth(), 0);
            animator.setDuration(400);
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal waits for the end of the animation so the shrinking circle still has
                    // content to draw.
                    revealContainer.setVisibility(View.GONE);
                    revealContainer.removeView(view);
                    animation.removeListener(this);
                }
            });
            animator.start();
            // The base panel reappears at once, while the closing animation is still running.
            baseView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

}
