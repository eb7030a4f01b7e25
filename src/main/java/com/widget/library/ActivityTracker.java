/*
 * Process-wide singleton that follows Activity lifecycle callbacks and service start and stop
 * reports to keep a list of live activities and counts of started activities and running services.
 * Each change is passed to two lists of IntCallbacks and to ActivityEventListeners, which get an
 * ActivityEvent snapshot of the counts. Nothing is tracked until initializeWithCallback stores the
 * Application and registers this object for its callbacks; services must report themselves through
 * onServiceStarted and onServiceStopped. Listener additions and removals are moved onto the main
 * thread.
 */
package com.widget.library;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.concurrent.ExecutorPools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static volatile ActivityTracker instance;
    /**
     * Activities in creation order, so the last entry counts as the top; additions, removals and
     * getTopActivity lock on the list itself.
     */
    public final List activities;
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it counts activities between
     * those two callbacks.
     */
    public final AtomicInteger startedCount;
    /**
     * Changed only by onServiceStarted and onServiceStopped.
     */
    public final AtomicInteger serviceCount;
    /**
     * A set, so adding the same listener twice keeps one entry and it gets each event once.
     */
    public final Set listeners;
    public final List activityCountCallbacks;
    public final List startedCountCallbacks;
    /**
     * Turns on the Log.d tracing in the lifecycle callbacks and initialization.
     */
    public boolean debug;
    public boolean enabled;

    public Application application;
    /**
     * Set once a startup callback has run for the current Application, and cleared whenever a
     * different Application is registered.
     */
    public boolean startupDone;

    public ActivityTracker() {
        this.debug = false;
        this.enabled = false;
        this.activities = new ArrayList();
        this.startedCount = new AtomicInteger(0);
        this.serviceCount = new AtomicInteger(0);
        this.listeners = new HashSet<>(1);
        this.activityCountCallbacks = new ArrayList(1);
        this.startedCountCallbacks = new ArrayList(1);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create a single
     * instance.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) instance = new ActivityTracker();
            }
        }
        return instance;
    }

    /**
     * Off the main thread the add is posted to the UI handler and this method returns before the
     * listener is in the set, so events dispatched in between do not reach it.
     */
    public void addListener(ActivityEventListener listener) {
        if (!ExecutorPools.isMainThread()) {
            UiHandler.getInstance().post(() -> addListenerLater(listener));
            return;
        }
        listeners.add(listener);
    }

    /**
     * Returns a copy, so changes the caller makes to it do not touch the tracked list.
     */
    public List<Activity> getActivities() {
        return new ArrayList(activities);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Null when no activity is tracked.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            if (!activities.isEmpty()) {
                return (Activity) activities.get(activities.size() - 1);
            }
        }
        return null;
    }

    public void initialize(Application application) {
        initializeWithCallback(application, null);
    }

    /**
     * Accepts an Activity, Application or Service and finds its Application; any other Context
     * returns false and changes nothing. Returns true only for the call that registers a new
     * Application. For example, a first call with an Activity registers, runs the callback, adds
     * that Activity and sends event 1; a second call with the same Application returns false and
     * runs its callback only if none has run since registration.
     */
    public boolean initializeWithCallback(Context context, StartupCallback callback) {
        Activity rootActivity = null;
        boolean started = false;
        Application application;
        if (context instanceof Activity) {
            rootActivity = (Activity) context;
            application = rootActivity.getApplication();
        } else if (context instanceof Application) {
            application = (Application) context;
        } else {
            if (!(context instanceof Service)) return false;
            application = ((Service) context).getApplication();
        }
        if (this.application == null || this.application != application) {
            synchronized (this) {
                // Checked again under the lock, so two threads racing on the first call register
                // the callbacks only once.
                if (this.application == null || this.application != application) {
                    this.application = application;
                    application.registerActivityLifecycleCallbacks(this);
                    if (debug) {
                        Log.d("ActivityLifecycle", "initialize()");
                    }
                    this.startupDone = false;
                    started = true;
                }
            }
        }
        // startupDone is set before the callback runs, so a callback that calls initialization
        // again does not run the startup a second time.
        if (callback != null && (started || !this.startupDone)) {
            startupDone = true;
            callback.startupAfterApplicationInitialized(application);
        }
        // Registering the callbacks does not report activities that already exist, so the passing
        // Activity is added to the list and announced here.
        if (started && rootActivity != null) {
            synchronized (activities) {
                activities.add(rootActivity);
            }
            notifyActivityCountChanged(activities.size());
            dispatchEvent(rootActivity, 1);
        }
        return started;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final void addListenerLater(ActivityEventListener listener) {
        addListener(listener);
    }

    public final void removeListenerLater(ActivityEventListener listener) {
        removeListener(listener);
    }

    public final void notifyActivityCountChanged(int count) {
        if (activityCountCallbacks.isEmpty()) return;
        Iterator iterator = activityCountCallbacks.iterator();
        while (iterator.hasNext()) {
            // A callback that throws is logged and does not stop later callbacks.
            IntCallback callback = (IntCallback) iterator.next();
            try {
                callback.onResult(count);
            } catch (Exception ex) {
                Log.w("ActivityLifecycle", ex.getMessage());
            }

        }
    }

    public final void notifyStartedCountChanged(int count) {
        if (startedCountCallbacks.isEmpty()) return;
        Iterator iterator = startedCountCallbacks.iterator();
        while (iterator.hasNext()) {
            // A callback that throws is logged and does not stop later callbacks.
            IntCallback callback = (IntCallback) iterator.next();
            try {
                callback.onResult(count);
            } catch (Exception ex) {
                Log.w("ActivityLifecycle", ex.getMessage());
            }
        }
    }

    /**
     * Builds one snapshot of the three counts and hands that same object to every listener, so a
     * listener that calls its setters changes what later listeners see. Iterating a copy of the
     * set lets a listener add or remove listeners during dispatch. Types sent by this class are 1
     * created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed, 7 service started and 8
     * service stopped; sendEvent can send other values.
     */
    public final void dispatchEvent(Context context, int type) {
        if (listeners.isEmpty()) return;
        ActivityEvent event = new ActivityEvent();
        event.setContext(context);
        event.setType(type);
        event.setServiceCount(serviceCount.get());
        event.setActivityCount(activities.size());
        event.setStartedCount(startedCount.get());
        Iterator iterator = new ArrayList(listeners).iterator();
        while (iterator.hasNext()) {
            ActivityEventListener listener = (ActivityEventListener) iterator.next();
            try {
                listener.onActivityEvent(event);
            } catch (Exception ex) {
                LogUtil.logException("ActivityLifecycle", ex);
            }
        }
    }

    /**
     * Not a lifecycle callback: each Service must call this and onServiceStopped in pairs, or the
     * service count drifts.
     */
    public void onServiceStarted(Service service) {
        serviceCount.incrementAndGet();
        dispatchEvent(service, 7);
    }

    public void onServiceStopped(Service service) {
        serviceCount.decrementAndGet();
        dispatchEvent(service, 8);
    }

    /**
     * Sends an event of the given type, with the application as its context, to the listeners.
     */
    public void sendEvent(int type) {
        dispatchEvent(application, type);
    }

    public void removeListener(ActivityEventListener listener) {
        if (!ExecutorPools.isMainThread()) {
            UiHandler.getInstance().post(() -> removeListenerLater(listener));
            return;
        }
        listeners.remove(listener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The list changes before anyone is notified, so callbacks and listeners see a count that
     * already includes this activity.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
        notifyActivityCountChanged(activities.size());
        dispatchEvent(activity, 1);
        if (debug) {
            Log.d("ActivityLifecycle", new StringBuilder().append("onActivityCreated:").append(activity.getClass().getName()).append(" savedInstanceState ").append(savedInstanceState == null ? "is null" : "is not null").toString());
        }
    }

    /**
     * Removal also happens before notifying, so the count that is passed already excludes this
     * activity.
     */
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
        notifyActivityCountChanged(activities.size());
        dispatchEvent(activity, 6);
        if (debug) {
            Log.d("ActivityLifecycle", new StringBuilder().append("onActivityDestroyed:").append(activity.getClass().getName()).toString());
        }
    }

    public void onActivityPaused(Activity activity) {
        if (debug) {
            Log.d("ActivityLifecycle", new StringBuilder().append("onActivityPaused:").append(activity.getClass().getName()).toString());
        }
        dispatchEvent(activity, 4);
    }

    public void onActivityResumed(Activity activity) {
        if (debug) {
            Log.d("ActivityLifecycle", new StringBuilder().append("onActivityResumed:").append(activity.getClass().getName()).toString());
        }
        dispatchEvent(activity, 3);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (debug) {
            Log.d("ActivityLifecycle", new StringBuilder().append("onActivitySaveInstanceState:").append(activity.getClass().getName()).toString());
        }
    }

    public void onActivityStarted(Activity activity) {
        // Passes the new value, e.g. 1 when the first activity starts; onActivityStopped passes 0
        // once no activity is started.
        notifyStartedCountChanged(startedCount.incrementAndGet());
        dispatchEvent(activity, 2);
        if (debug) {
            Log.d("ActivityLifecycle", new StringBuilder().append("onActivityStarted:").append(activity.getClass().getName()).toString());
        }
    }

    public void onActivityStopped(Activity activity) {
        notifyStartedCountChanged(startedCount.decrementAndGet());
        dispatchEvent(activity, 5);
        if (debug) {
            Log.d("ActivityLifecycle", new StringBuilder().append("onActivityStopped:").append(activity.getClass().getName()).toString());
        }
    }

    public interface StartupCallback {
        void startupAfterApplicationInitialized(Application application);
    }

    public interface ActivityEventListener {
        void onActivityEvent(ActivityEvent event);
    }

    /**
     * Counts are copied at dispatch time; later changes in the tracker do not update an event
     * already sent.
     */
    public static class ActivityEvent {
        public Context context;
        public int type;
        public int activityCount;
        public int serviceCount;
        public int startedCount;

        public Context getContext() {
            return context;
        }

        public int getType() {
            return type;
        }

        public int getActivityCount() {
            return activityCount;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public int getStartedCount() {
            return startedCount;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setActivityCount(int activityCount) {
            this.activityCount = activityCount;
        }

        public void setServiceCount(int serviceCount) {
            this.serviceCount = serviceCount;
        }

        public void setStartedCount(int startedCount) {
            this.startedCount = startedCount;
        }
    }
}
