package com.widget.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * App-wide setup and the plain ways to open and close screens.
 */
public abstract class AndroidUtil {
    public static Context applicationContext;
    public static int appKey;

    /**
     * Keeps the application context and the key the app was built with.
     */
    public static void init(Context context, int key) {
        // The application context is kept rather than the given one, so the static field never
        // holds an activity past its life.
        applicationContext = context.getApplicationContext();
        appKey = key;
    }

    public static void start(Context context, Class<? extends Activity> activityClass) {
        // No FLAG_ACTIVITY_NEW_TASK is set here, so the context should be an activity; Android
        // asks for that flag when starting from other contexts.
        context.startActivity(new Intent(context, activityClass));
    }

    public static void end(Activity activity) {
        activity.finish();
    }

    /**
     * The system dark theme exists from Android 10 on.
     */
    public static boolean isNightModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
