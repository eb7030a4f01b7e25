/*
 * Installs FlushingCallback on ActivityThread's handler through reflection. It gets the current
 * ActivityThread, reads its mH Handler and replaces that Handler's mCallback with a wrapper around
 * the previous callback, so that callback still runs. installHook does nothing more once it has
 * succeeded.
 */
package app.prefs;

import android.os.Handler;
import android.util.Log;

import com.widget.library.LogUtil;
import com.widget.library.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class SharedPrefsHook
{
    public static boolean hooked;
    
    static {
        SharedPrefsHook.hooked = false;
    }
    
    // Wraps the callback of ActivityThread's handler with a FlushingCallback
    public static void installHook() {
        // Only a successful install sets hooked, so a failed attempt is tried again on the next
        // call.
        if (!SharedPrefsHook.hooked) {
            boolean success = false;
            try {
                final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                final Method method = ReflectUtils.findMethod(activityThreadClass, "currentActivityThread");
                if (method != null) {
                    method.setAccessible(true);
                    // currentActivityThread is static, so the receiver argument is ignored.
                    final Object activityThread = method.invoke(activityThreadClass, new Object[0]);
                    if (activityThread != null) {
                        final Handler handler = (Handler)ReflectUtils.getFieldValue(activityThread, "mH");
                        if (handler != null) {
                            final Field callbackField = ReflectUtils.getDeclaredField(Class.forName("android.os.Handler"), "mCallback");
                            if (callbackField != null) {
                                callbackField.setAccessible(true);
                                // The previous callback, possibly null, is kept as the wrapper's
                                // next.
                                callbackField.set(handler, new FlushingCallback((Handler.Callback)callbackField.get(handler)));
                                success = true;
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {
                LogUtil.logException("SharedPreferencesHook", ex);
            }
            // The outcome is logged only when LogUtil.debug is set, under the same tag as caught
            // exceptions.
            if (LogUtil.debug) {
                Log.e("SharedPreferencesHook", "hookSuccess:" + success);
            }
            SharedPrefsHook.hooked = success;
        }
    }
}
