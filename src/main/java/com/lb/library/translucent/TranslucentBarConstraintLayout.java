/*
 * ConstraintLayout that hands its system-window inset handling to a WindowInsetsHelper. The
 * constructor copies five padding flags from styled attributes into the helper, and the setters
 * change them later. Each inset pass gives the helper the inset rect together with the status bar
 * height from ViewUtil. Inset listeners live in the helper through add and remove, while the
 * platform's single-listener setter does nothing.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import com.widget.library.StyleableIds;
import com.widget.library.ViewUtil;
import com.lb.library.configuration.ConfigurationConstraintLayout;

import insets.WindowInsetsHelper;
import insets.WindowInsetsListener;

public class TranslucentBarConstraintLayout extends ConfigurationConstraintLayout {

    /**
     * Holds the padding flags and listeners; its own defaults stay for any attribute not given in
     * XML.
     */
    private final WindowInsetsHelper mWindowInsetsHelper = new WindowInsetsHelper();

    public TranslucentBarConstraintLayout(Context context) {
        this(context, null);
    }

    public void addOnApplyWindowInsetsListener(WindowInsetsListener listener) {
        mWindowInsetsHelper.addListener(listener);
    }

    public void removeOnApplyWindowInsetsListener(WindowInsetsListener listener) {
        mWindowInsetsHelper.removeListener(listener);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attribute set, as from the one-argument constructor, every flag keeps the
        // helper's default.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    StyleableIds.attrsCircle,
                    defStyleAttr,
                    0);
            // Each getBoolean falls back to the helper's current value, so an absent attribute
            // leaves that flag unchanged.
            mWindowInsetsHelper.allowStatusBarPadding = a.getBoolean(
                    StyleableIds.modeFull,
                    mWindowInsetsHelper.allowStatusBarPadding);
            mWindowInsetsHelper.allowNavigationBarPadding = a.getBoolean(
                    StyleableIds.modeZero,
                    mWindowInsetsHelper.allowNavigationBarPadding);
            mWindowInsetsHelper.allowNavigationBarPaddingLeft = a.getBoolean(
                    StyleableIds.modeTwo,
                    mWindowInsetsHelper.allowNavigationBarPaddingLeft);
            mWindowInsetsHelper.allowNavigationBarPaddingRight = a.getBoolean(
                    StyleableIds.modeThree,
                    mWindowInsetsHelper.allowNavigationBarPaddingRight);
            mWindowInsetsHelper.allowNavigationBarPaddingBottom = a.getBoolean(
                    StyleableIds.modeOne,
                    mWindowInsetsHelper.allowNavigationBarPaddingBottom);
            // Recycled once all five flags are read; the array must not be used after this.
            a.recycle();
        }
    }

    @Override
    public WindowInsets computeSystemWindowInsets(WindowInsets in, Rect outLocalInsets) {
        // Super fills outLocalInsets first, so the helper works on the computed rect, and super's
        // insets object is returned.
        WindowInsets insets = super.computeSystemWindowInsets(in, outLocalInsets);
        int statusBarHeight = ViewUtil.getStatusBarHeight(this);
        mWindowInsetsHelper.applyPadding(outLocalInsets, statusBarHeight);
        return insets;
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        int statusBarHeight = ViewUtil.getStatusBarHeight(this);
        // The helper handles the rect before super consumes it, so super uses whatever the helper
        // leaves in it.
        mWindowInsetsHelper.applyPadding(insets, statusBarHeight);
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The helper gets the insets before super's normal dispatch.
        mWindowInsetsHelper.onApplyInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    /**
     * The setters only change the flag and request no new insets, so a change shows at the next
     * inset pass.
     */
    public void setAllowNavigationBarPadding(boolean allowNavigationBarPadding) {
        mWindowInsetsHelper.allowNavigationBarPadding = allowNavigationBarPadding;
    }

    public void setAllowNavigationBarPaddingBottom(boolean allowNavigationBarPaddingBottom) {
        mWindowInsetsHelper.allowNavigationBarPaddingBottom = allowNavigationBarPaddingBottom;
    }

    public void setAllowNavigationBarPaddingLeft(boolean allowNavigationBarPaddingLeft) {
        mWindowInsetsHelper.allowNavigationBarPaddingLeft = allowNavigationBarPaddingLeft;
    }

    public void setAllowNavigationBarPaddingRight(boolean allowNavigationBarPaddingRight) {
        mWindowInsetsHelper.allowNavigationBarPaddingRight = allowNavigationBarPaddingRight;
    }

    public void setAllowStatusBarPadding(boolean allowStatusBarPadding) {
        mWindowInsetsHelper.allowStatusBarPadding = allowStatusBarPadding;
    }

    /**
     * The body is empty, so a listener set here is never stored or called;
     * addOnApplyWindowInsetsListener is the way to listen.
     */
    @Override
    public void setOnApplyWindowInsetsListener(View.OnApplyWindowInsetsListener listener) {
    }
}
