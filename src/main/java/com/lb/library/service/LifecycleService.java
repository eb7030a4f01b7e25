/*
 * Base service that reports its lifetime to the ActivityTracker singleton. onCreate initialises
 * the tracker with this service as both context and startup callback, then reports the start.
 * onDestroy reports the stop before the platform teardown.
 */
package com.lb.library.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.widget.library.ActivityTracker;

public abstract class LifecycleService extends Service implements ActivityTracker.StartupCallback {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.getInstance().initializeWithCallback(this, this);
        ActivityTracker.getInstance().onServiceStarted(this);
    }

    @Override
    public void onDestroy() {
        ActivityTracker.getInstance().onServiceStopped(this);
        super.onDestroy();
    }

    @Override
    public void startupAfterApplicationInitialized(Application app) {
    }
}
