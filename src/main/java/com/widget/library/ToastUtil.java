package com.widget.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts from a string or a string resource, on the main thread whichever thread
 * calls, optionally cut off after a given number of milliseconds.
 */
public abstract class ToastUtil {

    /**
     * Bound to the main looper, so it can be created from whichever thread first uses this class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, 0);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    /**
     * A duration of 0 keeps the toast's own short length; a positive duration cancels it after
     * that many milliseconds.
     */
    private static void showToast(final Context context, final String text, final int duration) {
        // Off the main thread the call is reposted and runs again there with the same arguments.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, duration);
                }
            });
            return;
        }
        // The application context keeps the toast from holding a reference to an activity.
        final Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
        if (duration > 0) {
            // The toast is shown at its short length, so the cancel can only cut it shorter; a
            // longer duration changes nothing.
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, duration);
        }
    }
}
