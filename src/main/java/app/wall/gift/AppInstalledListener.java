/*
 * Watches package installs and removals only while the app has live activities or services. The
 * shared INSTANCE receives activity events, keeps the last combined activity and service count,
 * and acts when that count crosses zero. Going from zero to some starts a gift update check and
 * registers a package receiver, and going back to zero unregisters it. The receiver forwards each
 * added or removed package name to the gift DataSource, which updates install state and notifies
 * listeners on a change.
 */
package app.wall.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.widget.library.ActivityTracker;
import com.widget.library.ColorUtil;

import debug.DebugLog;
import appwall.AppWallManager;

public class AppInstalledListener implements ActivityTracker.ActivityEventListener {
    public static final AppInstalledListener INSTANCE = new AppInstalledListener();
    public PackageReceiver receiver;
    public Context context;
    /**
     * Holds the previous activity-plus-service count, not a number of installed packages.
     */
    public int installedCount;
    public boolean first = true;

    @Override
    public void onActivityEvent(ActivityTracker.ActivityEvent event) {
        int activityCount = event.getActivityCount() + event.getServiceCount();
        if (installedCount != activityCount) {
            if (installedCount == 0 && activityCount > 0) {
                if (DebugLog.isDebug()) {
                    Log.e("AppInstalledListener", "checkUpdate");
                }

                DataSource dataSource = AppWallManager.getInstance().getGiftManager();
                dataSource.checkUpdate();

                // The receiver is created once and reused for every later registration.
                if (receiver == null) {
                    receiver = new PackageReceiver();
                }

                if (context == null) {
                    // The application context is kept once, so it outlives the activity that
                    // raised the event and is the same context used later to unregister.
                    context = event.getContext().getApplicationContext();
                }

                IntentFilter filter = new IntentFilter();
                filter.addDataScheme("package");
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                ColorUtil.registerReceiver(context, receiver, filter, true);
                // The first registration skips the recheck. On later returns from zero, no
                // receiver was listening in between, so the install state of the held gifts is
                // checked again.
                if(first){
                    first = false;
                }else{
                    dataSource.checkGiftInstallState();                    
                }

                if (DebugLog.isDebug()) {
                    Log.e("AppInstalledListener", "registerReceiver");
                }
            } else if (installedCount > 0 && activityCount == 0) {
                if (receiver != null && context != null) {
                    context.unregisterReceiver(receiver);
                    if (DebugLog.isDebug()) {
                        Log.e("AppInstalledListener", "unregisterReceiver");
                    }
                }
            }

            // The count is stored only when it changes, so repeated events with the same count do
            // nothing.
            installedCount = activityCount;
        }
    }

    public static class PackageReceiver extends BroadcastReceiver {
        public PackageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String packageName = intent.getDataString();
                if (packageName != null) {
                    if (packageName.startsWith("package:")) {
                        // Data strings look like "package:com.example.app", and the 8-character
                        // prefix is cut to leave the package name.
                        packageName = packageName.substring(8);
                    }

                    // Any action other than PACKAGE_ADDED, such as PACKAGE_REMOVED, is reported as
                    // not installed.
                    boolean installed = "android.intent.action.PACKAGE_ADDED"
                        .equals(intent.getAction());
                    AppWallManager.getInstance().getGiftManager()
                        .onGiftInstallStateChanged(packageName, installed);
                }
            }

        }
    }
}
