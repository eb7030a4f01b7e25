/*
 * Shared behavior for editor screens: a fullscreen look with a toolbar-colored navigation bar and
 * light icons, a helper for the exit dialog, and a photo preview. Its pre-create hook finishes
 * every tracked ShopActivity. showPhotoPreview shows the preview and dispatchTouchEvent hides it
 * as soon as the touch ends, so it stays visible only while a finger is down.
 */
package com.prisario.photoeditor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.entity.Photo;
import com.widget.library.ActivityTracker;

import java.util.List;

import res.Colors;
import res.Ids;
import app.editor.AppSettings;
import app.editor.ImageLoader;
import theme.ThemeColor;
import callback.ExitListener;

public abstract class BaseEditorActivity extends BaseActivity {
    protected boolean isChange;

    /**
     * draftOption goes to DialogExit's two-argument constructor. The listener receives onExit only
     * when the user taps the exit button.
     */
    public void showExitDialog(boolean draftOption, ExitListener listener) {
        DialogExit dialog = new DialogExit(this, draftOption);
        dialog.setListener(listener);
        dialog.show();
    }

    @Override
    public boolean hideStatusBar() {
        return true;
    }

    @Override
    public int navigationColor() {
        return ThemeColor.getColor(this, Colors.toolbarId);
    }

    @Override
    public boolean isBlackNavigationIcon() {
        return false;
    }

    @Override
    public void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {
        super.setFeatureBeforeSuperOnCreate(savedInstanceState);
        List<Activity> list = ActivityTracker.getInstance().getActivities();
        for (Activity activity : list) {
            if (activity instanceof ShopActivity) {
                // Each tracked ShopActivity is finished, not only the topmost one.
                activity.finish();
            }
        }
    }

    public void showPhotoPreview(Photo photo) {
        ImageView imageView = findViewById(Ids.photoPreview);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // photo must be non-null. Showing the preview also turns off the stored setting behind
            // setShowLongPressPhotoTips.
            ImageLoader.loadImage(this, photo.getData(), imageView, 0);
            AppSettings.getInstance().setShowLongPressPhotoTips(false);
        }
    }

    public void hidePhotoPreview() {
        ImageView imageView = findViewById(Ids.photoPreview);
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Up, cancel and outside each end the gesture, so any of them hides the preview. The event
        // still goes to super in every case, so normal touch handling is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            hidePhotoPreview();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the editor's bottom bar while a sticker or text panel takes its place; editors with a
     * bottom bar override it.
     */
    public void hideOperationBar() {
    }

    /**
     * Shows the editor's bottom bar again when that panel closes.
     */
    public void showOperationBar() {
    }
}
