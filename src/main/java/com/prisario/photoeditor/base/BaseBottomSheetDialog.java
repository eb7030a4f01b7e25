/*
 * Base for bottom-sheet dialogs that build their content in the constructor. It styles the
 * navigation bar, inflates the subclass layout, sizes it, gives it a background, lets the subclass
 * bind views, and then sets the view as content. Subclasses supply getLayoutId and bindView, and
 * may override the size, color, radius and navigation-bar hooks. onStart then opens the sheet
 * fully expanded.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.widget.library.SystemBarUtil;

import utils.GradientUtils;

import res.Styles;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    protected AppCompatActivity mActivity ;
    public BaseBottomSheetDialog(Context context) {
        super(context, Styles.bottomSheetDialog);
        // The context must be an AppCompatActivity, or this cast throws ClassCastException. Every
        // hook below runs inside this constructor, so a subclass override still sees its own
        // fields at their default values.
        this.mActivity = (AppCompatActivity) context;
        setSystemUiFlags();
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
        view.setBackground(createBackground());
        bindView(view);
        setContentView(view);
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view);

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        // Opening expanded and skipping the collapsed state means a swipe down hides the sheet
        // instead of stopping at a peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
    }

    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getBackgroundRadius() {
        return 0;
    }

    public Drawable createBackground() {
        float radius = getBackgroundRadius();
        // Only the first four entries carry the radius; the last four stay 0. With the default
        // radius of 0, every entry is 0 and the background has square corners.
        float[] radii = new float[]{radius , radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f};
        return GradientUtils.createDrawable(getBackgroundColor(), radii);
    }

    public int navigationColor() {
        return Color.WHITE;
    }

    public boolean isBlackNavigationIcon() {
        return true;
    }

    public void setSystemUiFlags() {
        SystemBarUtil.setNavigationBar(getWindow(), navigationColor(), isBlackNavigationIcon());
    }
}
