/*
 * Shows one gift in a dialog whose content comes from a GiftDialogContent. The content is rebuilt
 * whenever the content view reports a configuration change, so portrait and landscape layouts swap
 * in place. A static field holds the latest dialog so that dismissAll and isShown can reach it
 * from anywhere. Each dialog carries an optional follow-up Runnable that runs at most once: on
 * dismissal, on dismissAll, or straight away if showing fails. onShow and onDismiss keep
 * AppState's active count paired.
 */
package com.prisario.appwall.display;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.ui.state.AppState;
import com.prisario.adv.DialogThemeColors;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.model.display.BaseGiftDialogHelper;
import com.prisario.appwall.model.display.BaseLocalGiftDialogHelper;
import com.prisario.appwall.model.display.GiftDialogContent;
import com.widget.library.ScreenUtil;
import com.lb.library.configuration.ConfigurationFrameLayout;

import gift.LocalGiftEntity;
import listener.ConfigurationListener;
import app.wall.gift.GiftReporter;
import debug.DebugLog;

public class GiftDisplayDialog extends Dialog implements DialogInterface.OnDismissListener, ConfigurationListener,
        DialogInterface.OnShowListener {
    /**
     * Most recent dialog. It is set by showDialog and onShow and cleared by onDismiss and
     * dismissAll. A new showDialog overwrites it without dismissing the earlier dialog.
     */
    private static GiftDisplayDialog sGiftDisplayDialog;
    private Runnable mRunnable;
    private final ConfigurationFrameLayout mContentView;
    private final GiftDialogContent mGiftDialogHelper;

    public GiftDisplayDialog(Context context, GiftDialogContent giftDialogHelper, Runnable runnable) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        mRunnable = runnable;
        mGiftDialogHelper = giftDialogHelper;
        mContentView = new ConfigurationFrameLayout(context);
        mContentView.setOnConfigurationChangeListener(this);
        // Fills the content once for the current configuration before setContentView. Later
        // changes arrive through the listener registered above.
        onViewConfigurationChanged(context.getResources().getConfiguration());
        setContentView(mContentView);
        setOnDismissListener(this);
        setOnShowListener(this);
        GiftReporter.reportGiftAction(context, 0, 0);
    }

    public static void showDialog(Context context, GiftEntity giftEntity, Runnable thenOperation) {
        showDialog(context, BaseGiftDialogHelper.create(context, giftEntity), thenOperation);
    }

    public static void showDialog(Context context, LocalGiftEntity localGiftEntity, Runnable thenOperation) {
        showDialog(context, BaseLocalGiftDialogHelper.create(context, localGiftEntity), thenOperation);
    }

    public static void showDialog(Context context, GiftDialogContent giftDialogHelper, Runnable thenOperation) {
        // A null context returns at once, and thenOperation is not run.
        if (context == null) {
            return;
        }

        GiftDisplayDialog dialog = null;
        try {
            dialog = new GiftDisplayDialog(context, giftDialogHelper, thenOperation);
            sGiftDisplayDialog = dialog;
            sGiftDisplayDialog.show();
            AppState.addAccumulatedTime(1);
        } catch (Exception e) {
            DebugLog.log("GiftDisplayDialog", e);
            // If construction or show throws, the dialog's runnable is cleared so a later
            // dismissal cannot run it. thenOperation runs here instead, which keeps it to a single
            // run.
            if (dialog != null) {
                dialog.mRunnable = null;
            }
            if (thenOperation != null) {
                thenOperation.run();
            }
        }
    }

    public static void dismissAll() {
        if (sGiftDisplayDialog != null) {
            // Runs the follow-up before dismiss. onDismiss then finds mRunnable already null, so
            // the follow-up does not run twice.
            GiftDisplayDialog.sGiftDisplayDialog.executeThenOperation();
            try {
                GiftDisplayDialog.sGiftDisplayDialog.dismiss();
                // Only reached when dismiss did not throw. If dismiss threw, the field keeps the
                // dialog.
                GiftDisplayDialog.sGiftDisplayDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nulling the runnable after the run makes the follow-up one-shot across dismissAll, onDismiss
     * and the failure path in showDialog.
     */
    private void executeThenOperation() {
        if (mRunnable != null) {
            mRunnable.run();
            mRunnable = null;
        }
    }

    public static boolean isShown() {
        try {
            // Any exception from isShowing is treated as not shown.
            return sGiftDisplayDialog != null && sGiftDisplayDialog.isShowing();
        } catch (Exception e) {
            return false;
        }
    }

    private void setupWindow(Window window) {
        WindowManager.LayoutParams infoWindowParams = window.getAttributes();
        // Width is 90% as computed by ScreenUtil for this context, height wraps the content, and
        // the background behind the dialog is dimmed by half.
        infoWindowParams.width = ScreenUtil.getDialogWidth(getContext(), 0.9f);
        infoWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        infoWindowParams.horizontalMargin = 0;
        infoWindowParams.dimAmount = 0.5f;
        window.setAttributes(infoWindowParams);
        window.setBackgroundDrawableResource(DialogThemeColors.dialogBackground);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes the increment made in onShow.
        AppState.decrementActiveCount();
        if (sGiftDisplayDialog != null) {
            sGiftDisplayDialog = null;
        }
        executeThenOperation();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AppState.incrementActiveCount();
        // Takes the static slot only if it is empty, so a dialog shown while another is tracked
        // does not replace it here.
        if (sGiftDisplayDialog == null) {
            sGiftDisplayDialog = this;
        }
    }

    @Override
    public void onViewConfigurationChanged(Configuration newConfiguration) {
        // Returns with no content change when there is no window.
        if (getWindow() == null) {
            return;
        }
        mContentView.removeAllViews();
        // Old content is dropped and a fresh view is built for the new orientation, because the
        // helper hands out content per landscape flag.
        View newView = mGiftDialogHelper.getContentView(ScreenUtil.isLandscape(newConfiguration));
        mContentView.addView(newView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtil.getDialogWidthForConfiguration(getContext(), newConfiguration, 0.9f);
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(), so they replace the width set during
        // the constructor's first content pass.
        super.show();
        if (getWindow() != null) {
            setupWindow(getWindow());
        }
    }
}
