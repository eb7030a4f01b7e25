/*
 * Base class for panels that MenuSwitcher places in its containers. It inflates the subclass's
 * layout once, and its overridable defaults say the panel is not an overlay, animates, hides the
 * action bar and does not consume back presses.
 */
package com.prisario.photoeditor.ui.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.ActivityComponent;

public abstract class MenuView extends ActivityComponent {
    protected View view;

    public MenuView(AppCompatActivity activity) {
        super(activity);
        // getLayoutId is called while this constructor runs, before subclass fields are
        // initialized, so it must not rely on them.
        view = activity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    public boolean isOverlay() {
        return false;
    }

    public boolean isAnimation() {
        return true;
    }

    public abstract int getLayoutId();

    public abstract int getHeight();

    public View getView() {
        return view;
    }

    public boolean isHideActionBar() {
        return true;
    }

    public void show() {
    }

    public void hide() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
