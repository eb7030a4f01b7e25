/*
 * Coordinates in-app update checks built on Play Core's AppUpdateInfo, exposed through a lazily
 * created shared instance. There are three checks. The main-screen check is throttled by the
 * installed version's age and by counters in a preferences file. A manual check shows a progress
 * dialog with a five-second timeout, and the settings check reports a yes or no through a
 * callback. Activity references and the callback are cleared when ActivityTracker reports event
 * type 6 for the matching activity. mCheckStartTime works as a token shared with CheckUpdateTask,
 * so stale or cancelled manual checks drop their results.
 */
package com.prisario.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.prefs.PrefsHelper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.widget.library.ActivityTracker;
import com.widget.library.AndroidUtil;
import com.widget.library.DateUtil;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;
import com.widget.library.LogUtil;
import com.widget.library.UiHandler;
import com.widget.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenDialog;
import com.lb.library.progress.CommenProgressDialog;

import java.util.HashMap;
import com.widget.library.ToastUtil;

public class UpdateManager implements ActivityTracker.ActivityEventListener {
    private static final String TAG = "UpdateManager";
    /**
     * Main-screen launch counter. It defaults to 1 and is set to 0 after a prompt, so the next
     * launch only raises it back to 1 and the one after may check again.
     */
    private static final String KEY_OPEN_COUNT = "KEY_OPEN_COUNT";
    private static final String KEY_LAST_VERSION = "KEY_LAST_VERSION";
    /**
     * Number of whole 60-day periods since the last app update, stored so that entering a new
     * period can be detected.
     */
    private static final String KEY_LAST_TWO_MONTH_MULTIPLE = "KEY_LAST_TWO_MONTH_MULTIPLE";
    /**
     * Prompts shown so far; the main check runs only while this is below 2.
     */
    private static final String KEY_DIALOG_COUNT = "KEY_DIALOG_COUNT";
    private static final String KEY_HIDE_UPDATE_REMINDER = "KEY_HIDE_UPDATE_REMINDER";
    private static final long ALERT_DAYS = 5184000000L;//60天
    private static final int REQUEST_CODE = 1059;

    /**
     * Held until ActivityTracker reports event 6 for the same activity.
     */
    public Activity mMainActivity, mProgressActivity, mSettingsActivity;
    public UpdateCheckCallback mUpdateListener;
    public boolean mMainChecked = false, mSettingsChecked = false;
    /**
     * Also a token: 0 means cancelled or timed out, and each CheckUpdateTask acts only while this
     * still equals its own start time.
     */
    public long mCheckStartTime;//倒计时开始时间

    public final AppUpdateChecker mUpdateChecker = new AppUpdateChecker();
    public final PrefsHelper mPreferences = new PrefsHelper("prisario_app_update");

    public static UpdateManager sInstance;

    /**
     * Creates the instance at most once under a lock on the class, rechecking inside the lock.
     */
    public static UpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (UpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new UpdateManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onActivityEvent(ActivityTracker.ActivityEvent event) {
        // Only event type 6 is handled. References are compared by identity, and only the first
        // matching field is cleared.
        if (event.getType() == 6) {
            if (event.getContext() == mMainActivity) {
                mMainActivity = null;
            } else if (event.getContext() == mProgressActivity) {
                // The progress activity owns a dialog and may own the callback, so both are
                // cleaned up.
                CommenBaseDialog.dismissDialogInActivity(mProgressActivity);
                mProgressActivity = null;
                mUpdateListener = null;
            } else if (event.getContext() == mSettingsActivity) {
                mSettingsActivity = null;
                mUpdateListener = null;
            }
        }
    }

    /* 首页检测是否需要弹出更新窗口 */
    public void checkUpdateInMainActivity(Activity activity, Bundle savedInstanceState) {
        // Set before any early return, so the debug toast in checkUpdateWithProgress reflects only
        // whether this method ran.
        mMainChecked = true;

        if (savedInstanceState != null) {//屏幕旋转重启时，直接return
            return;
        }
        if (isUpdateReminderHidden()) {
            return;
        }

        // A missing counter reads as 1, so the first launch goes straight to the version check.
        int openCount = mPreferences.getInt(KEY_OPEN_COUNT, 1);
        if (LogUtil.debug) {
            Log.i(TAG, "checkUpdateInMainActivity activityOpenCount:" + openCount);
        }
        if (openCount < 1) {
            mPreferences.putInt(KEY_OPEN_COUNT, 1 + openCount);
            return;
        }

        VersionInfo info = VersionInfo.fromContext(activity);
        long nowTime = System.currentTimeMillis();
        if (LogUtil.debug) {
            Log.i(TAG, "checkUpdateInMainActivity activityOpenCount:" + info);
            Log.i(TAG, "checkUpdateInMainActivity nowTime:" + DateUtil.format(nowTime, null));
        }
        // Proceeds only when VersionInfo is valid and more than 60 days have passed since its last
        // update time.
        if (info.isValid() && nowTime - info.getLastUpdateTime() > ALERT_DAYS) {
            String lastVersion = mPreferences.getString(KEY_LAST_VERSION, "");
            // Counts whole periods, truncated: 130 days gives 130 / 60 = 2.
            int twoMonthMultiple = (int) ((nowTime - info.getLastUpdateTime()) / ALERT_DAYS);
            // When the version name differs from the stored one, the new name and multiple are
            // stored, with KEY_DIALOG_COUNT passed to editAllRemoving.
            if (!info.getVersionName().equals(lastVersion)) {
                HashMap<String, Object> map = new HashMap<>();
                map.put(KEY_LAST_VERSION, info.getVersionName());
                map.put(KEY_LAST_TWO_MONTH_MULTIPLE, twoMonthMultiple);
                mPreferences.editAllRemoving(map, KEY_DIALOG_COUNT);
            }
            // Defaulting to the current multiple treats a missing value as unchanged.
            int lastTwoMonthMultiple = mPreferences.getInt(KEY_LAST_TWO_MONTH_MULTIPLE, twoMonthMultiple);
            if (LogUtil.debug) {
                Log.i(TAG, "checkUpdateInMainActivity twoMonthMultiple:" + twoMonthMultiple + " lastTwoMonthMultiple:" + lastTwoMonthMultiple);
            }
            // Crossing into a new period, say from 1 to 2, stores the new multiple the same way.
            if (lastTwoMonthMultiple != twoMonthMultiple) {
                HashMap<String, Object> map = new HashMap<>();
                map.put(KEY_LAST_TWO_MONTH_MULTIPLE, twoMonthMultiple);
                mPreferences.editAllRemoving(map, KEY_DIALOG_COUNT);
            }
            int dialogOpenCount = mPreferences.getInt(KEY_DIALOG_COUNT, 0);
            if (LogUtil.debug) {
                Log.i(TAG, "checkUpdateInMainActivity dialogOpenCount:" + dialogOpenCount);
            }
            // onUpdateResult raises the dialog count after each prompt, so while the count is not
            // cleared, at most two prompts are shown.
            if (dialogOpenCount < 2) {
                // Registering lets event 6 clear mMainActivity if the screen closes before the
                // result arrives, and onUpdateResult then ignores that result.
                ActivityTracker.getInstance().addListener(this);
                mMainActivity = activity;
                mUpdateChecker.checkUpdate(new AppUpdateChecker.UpdateListener() {
                    @Override
                    public void onUpdateInfo(AppUpdateInfo newInfo) {
                        onUpdateResult(newInfo);
                    }
                });
            }
        }
    }

    public void checkUpdateWithProgress(Activity activity) {
        if (LogUtil.debug) {
            if (!mMainChecked) {
                ToastUtil.showToast(activity, "首页没有调用检查更新");
            } else if (!mSettingsChecked) {
                ToastUtil.showToast(activity, "设置界面没有调用News检测");
            }
        }

        ActivityTracker.getInstance().addListener(this);
        mProgressActivity = activity;
        // The task is created before the progress dialog, so its constructor has already set the
        // token and scheduled the five-second timeout by the time the dialog can be cancelled.
        final CheckUpdateTask checkTask = new CheckUpdateTask();
        mUpdateChecker.checkUpdate(checkTask);
        CommenProgressDialog.ProgressParams params = CommenProgressDialog.ProgressParams.createDefault(activity);
        params.message = activity.getString(UpdateMessageIds.updateNotifyText);
        // Cancelling the dialog calls onProgressDialogDismiss, which zeroes the token so this
        // check's result is ignored.
        params.cancelable = true;
        params.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkTask.onProgressDialogDismiss();
            }
        };
        CommenProgressDialog.showProgressDialog(activity, params);
    }

    /* 设置界面检测更新 */
    public void checkUpdateInSettings(Activity activity, UpdateCheckCallback listener) {
        mSettingsChecked = true;

        ActivityTracker.getInstance().addListener(this);
        mSettingsActivity = activity;
        // The callback is read from the field when the result arrives, not captured here. The
        // result goes to whichever callback is stored then, or nowhere once event 6 has cleared
        // it.
        mUpdateListener = listener;
        mUpdateChecker.checkUpdate(new AppUpdateChecker.UpdateListener() {
            @Override
            public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
                UpdateCheckResult result = new UpdateCheckResult();
                // Starts as true and becomes false when there is no info, when only an immediate
                // update is allowed, when the status is installed, or when no update is available.
                result.setShowDialog(true);
                if (appUpdateInfo == null) {
                    result.setShowDialog(false);
                } else if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    result.setShowDialog(false);
                } else if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED) {
                    result.setShowDialog(false);
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                    result.setShowDialog(false);
                }
                if (mUpdateListener != null) {
                    mUpdateListener.onCheckResult(result);
                }
            }
        });
    }

    //首页检测到更新弹出窗口
    public final void onUpdateResult(AppUpdateInfo appUpdateInfo) {
        // Each guard returns silently: no main activity, no info, installed or downloading status,
        // no update, or no allowed type. Hidden reminders also return, rechecked here because the
        // flag can change while the check runs.
        if (mMainActivity == null) {
            return;
        }
        if (appUpdateInfo == null) {
            return;
        }
        if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED) {
            return;
        }
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
            return;
        }
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
            return;
        }
        int appUpdateType = -1;
        // A flexible update is preferred when both types are allowed.
        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            appUpdateType = AppUpdateType.FLEXIBLE;
        } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            appUpdateType = AppUpdateType.IMMEDIATE;
        }
        if (appUpdateType == -1) {
            return;
        }
        if (isUpdateReminderHidden()) {
            return;
        }
        if (LogUtil.debug) {
            Log.i(TAG, "onUpdateResult appUpdateType:" + appUpdateType);
        }
        boolean result;
        //安装
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            result = true;
            showUpdateDialog(mMainActivity);
        } else {
            //更新
            result = mUpdateChecker.startUpdateFlow(appUpdateInfo, appUpdateType, mMainActivity, REQUEST_CODE);
            if (LogUtil.debug) {
                Log.i(TAG, "onUpdateResult result:" + result);
            }
        }
        // A shown prompt raises the dialog count by one and zeroes the launch counter. A count of
        // 1 thus becomes 2, which blocks further main checks until the count is reset.
        if (result) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(KEY_DIALOG_COUNT, 1 + mPreferences.getInt(KEY_DIALOG_COUNT, 0));
            map.put(KEY_OPEN_COUNT, 0);
            mPreferences.putAll(map);
        }
    }

    //是否隐藏更新提醒
    public boolean isUpdateReminderHidden() {
        return mPreferences.getBoolean(KEY_HIDE_UPDATE_REMINDER, false);
    }

    public void setUpdateReminderHidden(boolean isHidden) {
        mPreferences.putBoolean(KEY_HIDE_UPDATE_REMINDER, isHidden);
    }

    /**
     * One manual check. It stamps the shared token on creation and posts itself as a five-second
     * timeout. A result is shown no earlier than two seconds after the task's start.
     */
    public final class CheckUpdateTask implements AppUpdateChecker.UpdateListener, Runnable {

        public final long mStartTime;

        public CheckUpdateTask() {
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the delay math.
            // Writing the token here makes any earlier task fail its equality check.
            mStartTime = SystemClock.elapsedRealtime();
            mCheckStartTime = mStartTime;//每次检测更新设置倒计时开始时间
            UiHandler.getInstance().postDelayed(this, 1000 * 5);
        }

        @Override
        public void onUpdateInfo(final AppUpdateInfo appUpdateInfo) {
            // The timeout is dropped first, then the result is discarded if the token no longer
            // matches this task.
            UiHandler.getInstance().removeCallbacks(this);
            if (mCheckStartTime != mStartTime) {
                return;
            }
            // Enforces the two seconds from start. A result at 600 ms is posted with a 1400 ms
            // delay; one at 2500 ms gives -500 and is shown at once.
            long delay = mStartTime + 2 * 1000 - SystemClock.elapsedRealtime();
            if (delay > 0) {
                UiHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateResult(appUpdateInfo);
                    }
                }, delay);
            } else {
                showUpdateResult(appUpdateInfo);
            }
        }

        //检测到更新弹出非窗口
        public final void showUpdateResult(AppUpdateInfo appUpdateInfo) {
            // Checked again because the dialog may have been cancelled, or a new check started,
            // during the delay.
            if (mCheckStartTime != mStartTime) {
                return;
            }
            if (mProgressActivity == null) {
                return;
            }
            // The progress dialog is removed before any toast or update flow.
            CommenBaseDialog.dismissDialogInActivity(mProgressActivity);
            if (appUpdateInfo == null) {
                // Each outcome without an update to start uses the same installingMessage toast.
                ToastUtil.showToast(mProgressActivity, UpdateMessageIds.installingMessage);
                return;
            }
            int appUpdateType = -1;
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                appUpdateType = AppUpdateType.FLEXIBLE;
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateType = AppUpdateType.IMMEDIATE;
            }
            if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED) {
                ToastUtil.showToast(mProgressActivity, UpdateMessageIds.installingMessage);
                return;
            }
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                ToastUtil.showToast(mProgressActivity, UpdateMessageIds.installingMessage);
                return;
            }
            if (appUpdateType == -1) {
                ToastUtil.showToast(mProgressActivity, UpdateMessageIds.installingMessage);
                return;
            }
            // Downloading only toasts downloadingMessage, and downloaded installs directly. Any
            // other status starts the update flow, and a false return toasts failedMessage.
            if (appUpdateInfo.installStatus() != InstallStatus.DOWNLOADING) {
                boolean result;
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    result = mUpdateChecker.installUpdate();
                } else {
                    result = mUpdateChecker.startUpdateFlow(appUpdateInfo, appUpdateType, mProgressActivity, REQUEST_CODE);
                    if (LogUtil.debug) {
                        Log.i(TAG, "onCheckUpdateResult result:" + result);
                    }
                }
                if (!result) {
                    ToastUtil.showToast(mProgressActivity, UpdateMessageIds.failedMessage);
                }
            } else {
                ToastUtil.showToast(mProgressActivity, UpdateMessageIds.downloadingMessage);
            }
        }

        //用户取消进度弹窗时
        public void onProgressDialogDismiss() {
            if (LogUtil.debug) {
                Log.i(TAG, "onProgressDialogDismiss");
            }
            // Zeroes the shared token, which invalidates every pending task, and removes this
            // task's timeout; a second call finds 0 and does nothing.
            if (mCheckStartTime > 0) {
                mCheckStartTime = 0;//点击关闭弹窗 设置为0，取消倒计时
                UiHandler.getInstance().removeCallbacks(this);
                if (LogUtil.debug) {
                    Log.i(TAG, "onCheckUpdateResult 关闭进度弹窗取消任务");
                }
            }
        }

        //倒计时5秒后回调
        @Override
        public void run() {
            // Runs only if no result removed it first and the token is still set. It then zeroes
            // the token, dismisses all dialogs and toasts installingMessage.
            if (mCheckStartTime > 0) {
                if (LogUtil.debug) {
                    Log.i(TAG, "onCheckUpdateResult 5秒倒计时结束");
                }
                mCheckStartTime = 0;
                CommenBaseDialog.dismissAll();
                ToastUtil.showToast(mProgressActivity, UpdateMessageIds.installingMessage);
            }
        }

    }

    //更新已下载时弹出安装更新弹窗
    public final void showUpdateDialog(Activity activity) {
        // Builds a custom install dialog. Padding is zeroed so the custom view fills it, and night
        // mode picks a dark surface with light text. Both buttons close every dialog, and the
        // update button then calls installUpdate.
        CommenDialog.Params params = CommenDialog.Params.createDefault(activity);
        params.customView = activity.getLayoutInflater().inflate(UpdateLayoutIds.updateLayoutId, null);
        params.verticalPadding = 0;
        params.horizontalPadding = 0;
        params.paddingLeft = 0;
        params.paddingTop = 0;
        params.paddingRight = 0;
        params.paddingBottom = 0;
        TextView titleView = (TextView) params.customView.findViewById(UpdateStringIds.updateDialogTitle);
        TextView messageView = (TextView) params.customView.findViewById(UpdateStringIds.updateDialogMessage);
        TextView cancelView = (TextView) params.customView.findViewById(UpdateStringIds.updateDialogCancel);
        TextView updateView = (TextView) params.customView.findViewById(UpdateStringIds.updateDialogButton);
        // Night styling needs AndroidUtil.isNightModeSupported() to be true and the
        // UI_MODE_NIGHT_YES bits to be set in uiMode.
        boolean isNightMode = AndroidUtil.isNightModeSupported() && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES;
        float radiusDensity = DensityUtil.dp2px(activity, 2);

        Drawable cancelBackground;
        if (isNightMode) {
            params.background = DrawableUtil.createRoundRectDrawable(radiusDensity, 0xFF202124);
            titleView.setTextColor(0xFFFFFFFF);
            messageView.setTextColor(0xB3FFFFFF);
            cancelBackground = DrawableUtil.createRoundedSelector(0, 0x26FFFFFF, radiusDensity);
        } else {
            params.background = DrawableUtil.createRoundRectDrawable(radiusDensity, 0xFFFFFFFF);
            titleView.setTextColor(0xDE000000);
            messageView.setTextColor(0x8A000000);
            cancelBackground = DrawableUtil.createRoundedSelector(0, 0x26000000, radiusDensity);
        }
        ViewUtil.setBackground(cancelView, cancelBackground);
        // Colors are ARGB ints with alpha in the top byte, so any color here with alpha below 0xFF
        // is translucent.
        int rippleColor = 0x26FFFFFF;
        int brandColor = 0xFF02865F;
        updateView.setTextColor(0xFFFFFFFF);
        ViewUtil.setBackground(updateView, DrawableUtil.createRoundedSelector(brandColor, rippleColor, radiusDensity));

        cancelView.setTextColor(brandColor);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenBaseDialog.dismissAll();
            }
        });

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenBaseDialog.dismissAll();
                mUpdateChecker.installUpdate();
            }
        });
        CommenDialog.showCommenDialog(activity, params);
    }

}
