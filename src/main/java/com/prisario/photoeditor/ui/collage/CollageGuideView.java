/*
 * Inflates a guide overlay from a ViewStub the first time show is called, and on later calls shows
 * it again with its scroll reset to the top. The overlay consumes every touch so the screen
 * beneath can't be used while it is up, and its close button hides it.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;

import com.prisario.photoeditor.activity.CollageActivity;

import res.Ids;

public class CollageGuideView implements ViewStub.OnInflateListener {

    private CollageActivity activity;
    private View guideView;
    private ScrollView scrollView;
    private ViewStub guideViewStub;

    public CollageGuideView(CollageActivity activity) {
        this.activity = activity;
        guideViewStub = activity.findViewById(Ids.guide_view_stub);
        guideViewStub.setOnInflateListener(this);
    }

    public void hide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        // isShown also needs every ancestor to be visible, so this reflects whether the overlay is
        // actually on screen.
        return guideView != null && guideView.isShown();
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        guideView = inflated;

        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        scrollView = guideView.findViewById(Ids.guide_scroll_view);
        inflated.findViewById(Ids.guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        if (guideView == null) {
            // The first call inflates the stub, which triggers onInflate to set up the listeners
            // and scrollView, so scrollView is only used on later calls.
            guideViewStub.inflate();
        } else {
            guideViewStub.setVisibility(View.VISIBLE);
            scrollView.scrollTo(0, 0);
        }
    }
}
