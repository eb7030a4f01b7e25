package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.widget.library.MarketUtil;

import java.util.Locale;

/**
 * Facts about the app's environment: layout direction of the current locale, installed packages,
 * and whether storage access is scoped; also opens other apps and links and shares this app.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * True when the default locale is written right to left (Arabic, Hebrew, Persian...), so
     * horizontal layouts start at the right.
     */
    public static boolean isLayoutRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True when a package of this name is installed on the device.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the app runs under scoped storage, that is on Android 10 or later without the
     * legacy external storage view.
     */
    public static boolean isScopedStorageRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    /**
     * Launches the installed app of this package. Returns false when it has no launcher entry.
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the link with whatever app views it (a store link opens the store). Returns false when
     * no app takes it.
     */
    public static boolean openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Lets the user send this app's name and store page link through any app that shares text.
     */
    public static void shareApp(Context context) {
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name + "\n" + MarketUtil.getWebUrl(context.getPackageName()));
        Intent chooser = Intent.createChooser(intent, name);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
