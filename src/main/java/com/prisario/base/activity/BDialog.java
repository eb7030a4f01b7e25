/*
 * Base dialog fragment for a BActivity host that sizes, places and styles its own window and loads
 * data off the main thread. onAttach stores the host and orientation, onViewCreated paints the
 * content background, and onStart rewrites the window layout params from the overridable size,
 * gravity, dim and animation hooks. Show and dismiss calls are guarded against a saved host state.
 * loadData runs loadDataInBackgroundThread on the IO executor and delivers the result to
 * onDataLoaded on the UI thread unless the dialog was destroyed meanwhile.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.concurrent.ExecutorPools;
import app.resources.StringResIds;

import com.widget.library.ColorUtil;
import com.widget.library.ScreenUtil;
import com.widget.library.SystemBarUtil;
import com.widget.library.ViewUtil;

import tasks.CollageArea;

public abstract class BDialog<T extends BActivity> extends DialogFragment {
    protected T mActivity;
    protected boolean mLandscape;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Starts true, so loads requested before onCreate are dropped. It is cleared in onCreate and
     * onViewCreated, set again in onDestroyView, and read by the data loader and delivery.
     */
    private boolean mDestroyed = true;

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Hands ViewModel factories an empty extras set rather than the fragment's default extras.
        return CreationExtras.Empty.INSTANCE;
    }

    public void loadData() {
        loadData(null);
    }

    @Override
    public int show(androidx.fragment.app.FragmentTransaction transaction, String tag) {
        // Refuses to commit once the activity has saved its state and returns -1 instead of a back
        // stack id; before onAttach sets mActivity it shows without that check.
        return mActivity == null || !mActivity.isAfterSaveInstanceState() ? super.show(transaction, tag) : -1;
    }

    public void loadData(Object params) {
        // Returns at once. The result reaches onDataLoaded later on the UI thread, and not at all
        // if isDestroyed() is true before or after the background call.
        ExecutorPools.getIoExecutor().execute(new DialogDataLoader(this, params));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // When the manager's state is already saved, the call is silently ignored instead of
        // throwing.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
        }
    }

    public void applyDialogBackground(View view) {
        ViewUtil.setBackground(view, createBackgroundDrawable());
    }

    public abstract Drawable createBackgroundDrawable();

    @Override
    public void dismiss() {
        // Every dismiss goes through the state-loss path, so it never throws for a saved state.
        // Before onAttach, with mActivity null, nothing is dismissed.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (mActivity != null) {
            if (!mActivity.isAfterSaveInstanceState()) {
                safeDismiss();
            } else {
                // State already saved: dismiss once the activity is resumed again.
                mActivity.runAfterResumed(new CollageArea.ResumeTask("dismiss-" + getClass().getName()) {
                    @Override
                    public void run() {
                        safeDismiss();
                    }
                }, true);
            }
        }
    }

    public FragmentManager getActivityFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    public View getApplyBackgroundView(View view) {
        return view;
    }

    @Override
    public Context getContext() {
        // Returns the attached host, so it is null before onAttach.
        return mActivity;
    }

    public float getDimAmount() {
        return 0.35f;
    }

    public int getGravity() {
        return isBottom() ? Gravity.BOTTOM : Gravity.CENTER;
    }

    public int getHeight(Configuration configuration) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getNavigationBarColor() {
        return android.graphics.Color.TRANSPARENT;
    }

    public int getSoftInputMode() {
        // -1 means leave the window's soft input mode unchanged; see resetWindowLayoutParams.
        return -1;
    }

    public int getStatusBaColor() {
        return android.graphics.Color.TRANSPARENT;
    }

    @Override
    public int getTheme() {
        // Outside the transparent style, this yields the Holo light dialog theme set by setStyle
        // in onCreate.
        return isTransparentSystemBarStyle() ? StringResIds.transparentSystemBarTheme : super.getTheme();
    }

    public int getWidth(Configuration configuration) {
        // Bottom dialogs span the full width; others use the width ScreenUtil derives from the
        // configuration and 0.9f.
        return isBottom() ? ViewGroup.LayoutParams.MATCH_PARENT : ScreenUtil.getDialogWidthForConfiguration(mActivity, configuration, 0.9f);
    }

    public int getWindowAnimations() {
        return isBottom() ? StringResIds.bottomDialogAnimation : StringResIds.centerDialogAnimation;
    }

    public boolean isBottom() {
        return false;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public boolean isNavigationBarWhite() {
        return ColorUtil.isLightColor(getNavigationBarColor());
    }

    public boolean isNavigationTransparent() {
        return false;
    }

    public boolean isStatusBarWhite() {
        return ColorUtil.isLightColor(getStatusBaColor());
    }

    public boolean isTransparentSystemBarStyle() {
        return false;
    }

    public Object loadDataInBackgroundThread(Object params) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestRefreshSystemUI();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast checks against BActivity, the erasure of T, so a host that is not a BActivity
        // throws ClassCastException here.
        mActivity = (T) activity;
        mLandscape = ScreenUtil.isLandscape(mActivity.getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = ScreenUtil.isLandscape(newConfig);
        // Acts only when the orientation flips; other configuration changes keep the current
        // window size.
        if (mLandscape != landscape) {
            mLandscape = landscape;
            Dialog d = getDialog();
            Window w = d.getWindow();
            if (w != null) {
                WindowManager.LayoutParams params = w.getAttributes();
                if (params != null) {
                    // Example: a centered dialog rotated to landscape gets its width recomputed
                    // from newConfig, while the height stays WRAP_CONTENT by default.
                    params.width = getWidth(newConfig);
                    params.height = getHeight(newConfig);
                    w.setAttributes(params);
                }
            }
            onScreenOrientationChanged(landscape);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after show(), so it overrides any setCancelable(false) made before showing;
        // subclasses must change cancelability after super.onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        setShowsDialog(true);
        setCancelable(true);
        mDestroyed = false;
    }

    public void onDataLoaded(Object params, Object result) {
    }

    @Override
    public void onDestroyView() {
        mDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only one extra listener is kept, and it is called after the framework's own dismiss
        // handling.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public void onScreenOrientationChanged(boolean isLandscape) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (null != lp) {
                    // Layout params are rewritten on every start, so the subclass hooks are
                    // re-read each time the dialog becomes visible.
                    resetWindowLayoutParams(lp);
                    window.setAttributes(lp);
                    // The window itself stays transparent; the visible panel is the drawable set
                    // in onViewCreated.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Cleared again because a view can be recreated after onDestroyView set the flag.
        mDestroyed = false;
        applyDialogBackground(getApplyBackgroundView(view));
        super.onViewCreated(view, savedInstanceState);
    }

    public void requestRefreshSystemUI() {
        Dialog d = getDialog();
        if (d != null) {
            Window w = d.getWindow();
            if (w != null) {
                setSystemUiFlags(d, w);
            }
        }
    }

    public void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = getGravity();
        // Size always comes from the host's current configuration, so mActivity must already be
        // attached.
        Configuration configuration = mActivity.getResources().getConfiguration();
        params.width = getWidth(configuration);
        params.height = getHeight(configuration);
        params.horizontalMargin = 0;
        params.dimAmount = getDimAmount();
        int mode = getSoftInputMode();
        // Example: the default -1 skips this, keeping whatever soft input mode the window already
        // had.
        if (mode != -1) {
            params.softInputMode = mode;
        }
        params.windowAnimations = getWindowAnimations();
    }

    public void safeDismiss() {
        // Calls the superclass directly; going through this class's dismissAllowingStateLoss would
        // loop back into the saved-state check.
        super.dismissAllowingStateLoss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mOnDismissListener = dismissListener;
    }

    public void setSystemUiFlags(Dialog dialog, Window window) {
        // With the default false this is a no-op. Subclasses that enable it also get getTheme's
        // transparent system bar theme.
        if (isTransparentSystemBarStyle()) {
            SystemBarUtil.setSystemBarStyle(window, isStatusBarWhite(), getStatusBaColor(), isNavigationTransparent(), isNavigationBarWhite(), getNavigationBarColor());
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        // Same saved-state guard as show: the call is dropped rather than throwing.
        if (!manager.isStateSaved()) {
            super.showNow(manager, tag);
        }
    }
}
