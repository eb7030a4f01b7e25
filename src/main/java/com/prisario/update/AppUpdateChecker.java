/*
 * Wraps an update manager to query for an available update, start its flow, finish an install and
 * react to install progress. The manager is created lazily by getAppUpdateManager, which also
 * registers this object as its install state listener; checkUpdate, installUpdate and
 * startUpdateFlow all go through that getter. checkUpdate answers through an UpdateListener some
 * time after it returns, passing null when the query fails. onStateUpdate reads the field
 * directly, which is assigned before the listener is registered, and either completes a downloaded
 * update or shows a toast for pending, downloading, unknown and failed states.
 */
package com.prisario.update;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.widget.library.ActivityTracker;
import com.widget.library.LogUtil;
import com.widget.library.ToastUtil;
import com.widget.library.ExceptionUtils;

public class AppUpdateChecker implements InstallStateUpdatedListener {
    /**
     * Null until the first call to getAppUpdateManager creates it.
     */
    public AppUpdateManager appUpdateManager;

    /**
     * Returns at once and calls the listener later from the task's success or failure callback;
     * the success path also allows a null info, so the listener must handle null either way.
     */
    public void checkUpdate(final UpdateListener listener) {
        Task<AppUpdateInfo> task = getAppUpdateManager().getAppUpdateInfo();
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (LogUtil.debug)
                    Log.i("UpdateManager", appUpdateInfo != null ? "checkUpdate onSuccess flexibleAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) +
                            " immediateAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) +
                            " versionCode: " + appUpdateInfo.availableVersionCode() +
                            " downloadSize: " + appUpdateInfo.totalBytesToDownload() +
                            " installStatus: " + appUpdateInfo.installStatus() +
                            " updateAvailability: " + appUpdateInfo.updateAvailability() : "checkUpdate onSuccess: null");
                listener.onUpdateInfo(appUpdateInfo);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (LogUtil.debug) Log.i("UpdateManager", "checkUpdate onFailure:" + ExceptionUtils.getStackTrace(e));
                // A failed query is reported as null, the same value as a missing info, so the
                // listener cannot tell the two cases apart.
                listener.onUpdateInfo(null);
            }
        });
    }

    /**
     * Asks the manager to finish an update that has already downloaded; any exception, including
     * one thrown while creating the manager, is logged and becomes false, so true means only that
     * the call did not throw.
     */
    public boolean installUpdate() {
        try {
            getAppUpdateManager().completeUpdate();
            return true;
        } catch (Exception e) {
            LogUtil.logException("UpdateManager", e);
        }
        return false;
    }

    /**
     * Uses the Application stored in ActivityTracker, so it gets null if the tracker has not been
     * initialized before the first call.
     */
    public AppUpdateManager getAppUpdateManager() {
        if (appUpdateManager == null) {
            Application application = ActivityTracker.getInstance().getApplication();
            // Play's update service is not part of this build: its stand-in (stubs/) reads the
            // app update XML.
            appUpdateManager = new AppUpdateStandIn(application);
            appUpdateManager.registerListener(this);
        }
        return appUpdateManager;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (LogUtil.debug)
            Log.i("UpdateManager", "onStateUpdate installStatus: " + state.installStatus() + " bytesDownloaded: " + state.bytesDownloaded() + " totalBytesToDownload: " + state.totalBytesToDownload() + " installErrorCode: " + state.installErrorCode());
        // A finished download is installed at once, without further input from the user.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            if (LogUtil.debug) Log.i("UpdateManager", "completeUpdate");
            appUpdateManager.completeUpdate();
        } else if (state.installStatus() == InstallStatus.PENDING) {
            // Toasts need an Application; while the tracker has none, the state change is dropped
            // after the debug log.
            Application application = ActivityTracker.getInstance().getApplication();
            if (application == null) return;
            ToastUtil.showToast(application, UpdateMessageIds.pendingMessage);
        } else if (state.installStatus() == InstallStatus.DOWNLOADING) {
            Application application = ActivityTracker.getInstance().getApplication();
            if (application == null) return;
            ToastUtil.showToast(application, UpdateMessageIds.downloadingMessage);

        } else if (state.installStatus() == InstallStatus.UNKNOWN) {
            Application application = ActivityTracker.getInstance().getApplication();
            if (application == null) return;
            ToastUtil.showToast(application, UpdateMessageIds.unknownStatusMessage);
        } else if (state.installStatus() == InstallStatus.FAILED) {
            Application application = ActivityTracker.getInstance().getApplication();
            if (application == null) return;
            // Any status not matched above gets only the debug log.
            ToastUtil.showToast(application, UpdateMessageIds.failedMessage);
        }
    }

    /**
     * Returns the manager's own answer on whether the flow started; any exception is logged and
     * turned into false instead of reaching the caller.
     */
    public boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateType, Activity activity, int requestCode) {
        try {
            return getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, updateType, activity, requestCode);
        } catch (Exception e) {
            LogUtil.logException("UpdateManager", e);
        }
        return false;
    }

    /**
     * Receives the result of checkUpdate, which may be null.
     */
    public interface UpdateListener {
        void onUpdateInfo(AppUpdateInfo appUpdateInfo);
    }

}
