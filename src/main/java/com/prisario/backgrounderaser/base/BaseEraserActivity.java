/*
 * Base screen for eraser activities. It sets a white navigation bar with dark icons and runs a
 * Lottie loading overlay, which it looks up again each time a content view is set. While the
 * overlay is shown, it plays its animation and the whole window ignores touches, until it is
 * hidden again.
 */
package com.prisario.backgrounderaser.base;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.photoeditor.base.BaseEditorActivity;

import app.res2.ResId;

public abstract class BaseEraserActivity extends BaseEditorActivity {

    private LottieAnimationView loadingAnimationView;

    @Override
    public int navigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean isBlackNavigationIcon() {
        return true;
    }

    /**
     * True only when the overlay exists and is visible, which is also when the window is not
     * touchable.
     */
    public boolean isShowLoadingView() {
        return loadingAnimationView != null && loadingAnimationView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setContentView(View root) {
        super.setContentView(root);
        // Looked up after super so the id resolves in the new layout. A layout without this view
        // leaves the field null, and the loading methods then do nothing.
        loadingAnimationView = findViewById(ResId.loading_view);
    }

    public void showLoadingView(boolean isShow) {
        if (loadingAnimationView == null) {
            return;
        }
        if (isShow) {
            loadingAnimationView.playAnimation();
            loadingAnimationView.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE blocks all input to the window while loading. The hide branch
            // must clear it, or the screen stays unresponsive.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loadingAnimationView.setVisibility(View.GONE);
            loadingAnimationView.cancelAnimation();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

}
