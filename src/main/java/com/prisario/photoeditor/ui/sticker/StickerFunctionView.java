package com.prisario.photoeditor.ui.sticker;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.backgrounderaser.R;
import com.prisario.photoeditor.base.BaseEditorActivity;

/**
 * A sticker or text panel of an editor: it shows in the editor's function_layout at the bottom
 * of the screen, over or in place of the bottom bar.
 */
public abstract class StickerFunctionView {
    protected final BaseEditorActivity activity;
    protected final View view;
    private boolean show;
    private boolean operationBarHidden;

    public StickerFunctionView(BaseEditorActivity activity, int layoutId) {
        this.activity = activity;
        ViewGroup container = activity.findViewById(R.id.function_layout);
        // Inflating against the container gives its layout params. The view is added by hand on
        // the next lines.
        view = activity.getLayoutInflater().inflate(layoutId, container, false);
        // The panel stays hidden until the first show.
        view.setVisibility(View.GONE);
        container.addView(view);
    }

    /**
     * Shows the panel; hideOperationBar puts it in place of the bottom bar. The first show comes
     * at once, before the panel has its size; later ones slide up.
     */
    public void show(boolean hideOperationBar, boolean immediately) {
        show = true;
        operationBarHidden = hideOperationBar;
        if (hideOperationBar) {
            activity.hideOperationBar();
        }
        view.setVisibility(View.VISIBLE);
        // Before the first layout the height is 0, so there is no slide. Later shows start one
        // panel height below their place.
        if (!immediately && view.getHeight() > 0) {
            view.setTranslationY(view.getHeight());
            view.animate().translationY(0).setDuration(200).start();
        }
    }

    public void hide(boolean animate) {
        // Hiding a hidden panel does nothing, so the operation bar is never shown twice.
        if (!show) {
            return;
        }
        show = false;
        // Stops a running show slide, so it cannot end over the hide.
        view.animate().cancel();
        if (animate && view.getHeight() > 0) {
            view.animate().translationY(view.getHeight()).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setTranslationY(0);
                    // A show during the slide sets show back to true, and then the panel stays
                    // visible.
                    if (!show) {
                        view.setVisibility(View.GONE);
                    }
                }
            }).start();
        } else {
            view.setTranslationY(0);
            view.setVisibility(View.GONE);
        }
        // The bar comes back at once, not after the slide, and only if the last show hid it.
        if (operationBarHidden) {
            activity.showOperationBar();
        }
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Back closes a shown panel.
     */
    public boolean onBackPressed() {
        // Returns true when back was used to close the panel.
        if (show) {
            hide(true);
            return true;
        }
        return false;
    }
}
