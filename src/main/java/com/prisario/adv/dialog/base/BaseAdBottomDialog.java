/*
 * Shows subclass content in a bottom panel over a full-screen dialog, and a tap on the uncovered
 * area dismisses it. prepareContentView builds the shared shell once, then on every call swaps in
 * a fresh view from getLayoutId and passes it to onBindContentView. The black-theme flag picks the
 * panel background. The navigation flag picks the dialog style and decides whether the system bars
 * are restyled. show() applies the window settings again after each display.
 */
package com.prisario.adv.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdStyleIds;
import com.prisario.adv.AdViewIds;
import com.prisario.adv.DialogThemeColors;
import com.widget.library.SystemBarUtil;

public abstract class BaseAdBottomDialog extends Dialog {

    protected final boolean mNavigationTransparent;
    protected final boolean mBlackTheme;
    protected View mRootView;
    protected FrameLayout mBottomContainer;

    public BaseAdBottomDialog(Context context, boolean blackTheme, boolean navigationTransparent) {
        // The style resource is fixed here at construction, so changing navigation transparency
        // needs a new dialog.
        super(context, navigationTransparent ? AdStyleIds.bottom_dialog_translucent_navigation : AdStyleIds.bottom_dialog);
        mNavigationTransparent = navigationTransparent;
        mBlackTheme = blackTheme;
    }

    public abstract int getLayoutId();

    public abstract void onBindContentView(View view);

    /**
     * Call before showing. The first call inflates the shell and sets the content view, and later
     * calls only clear the panel, so repeated calls never stack content.
     */
    public final void prepareContentView() {
        if (mRootView == null) {
            mRootView = getLayoutInflater().inflate(AdLayoutIds.dialog_ad_bottom, null);
            mRootView.findViewById(AdViewIds.dialog_outside).setOnClickListener(v -> dismiss());
            mBottomContainer = mRootView.findViewById(AdViewIds.dialog_bottom_container);
            // Consume touches so they never reach the dismissing area behind the container
            mBottomContainer.setOnTouchListener((v, event) -> true);
            mBottomContainer.setBackgroundResource(mBlackTheme ? DialogThemeColors.bottom_dialog_bg_dark : DialogThemeColors.bottom_dialog_bg_light);
            setContentView(mRootView, new ViewGroup.LayoutParams(-1, -1));
            if (mNavigationTransparent) {
                Window window = getWindow();
                if (window != null) {
                    SystemBarUtil.setSystemBarStyle(window, false, 0, true, !mBlackTheme, getNavigationBarColor());
                }
            }
        } else {
            mBottomContainer.removeAllViews();
        }
        // The content is inflated with no parent, then added at full width and wrapped height so
        // the panel sizes itself to it.
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        mBottomContainer.addView(view, new FrameLayout.LayoutParams(-1, -2));
        onBindContentView(view);
    }

    /**
     * Subclasses override this to colour the navigation bar. It is read only on the first
     * prepareContentView call, and only when the navigation bar is transparent.
     */
    public int getNavigationBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Called after super.show() so these attributes win over what the shown window holds: full
     * screen, 0.6 dim, no window animation, and a transparent window background so only the panel
     * drawable paints.
     */
    public void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        params.dimAmount = 0.6f;
        params.windowAnimations = 0;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            setupWindow(getWindow());
        }
    }

}
