package filter;

import android.app.Application;

import com.widget.library.ActivityTracker;
import com.widget.library.NetworkUtils;

/**
 * Whether the app is online, asked of the tracked Application.
 */
public abstract class NetworkMonitor {
    public static boolean isNetworkAvailable() {
        Application application = ActivityTracker.getInstance().getApplication();
        // With no tracked Application the answer is offline, so the null is never passed on.
        return application != null && NetworkUtils.isNetworkAvailable(application);
    }
}
