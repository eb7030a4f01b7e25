package helper;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Requests runtime permissions through the platform API of its host, which is an Activity, an
 * AndroidX Fragment or a framework Fragment; the result arrives in that host's
 * onRequestPermissionsResult.
 */
public final class PermissionHelper {
    private final Activity mActivity;
    private final Fragment mFragment;
    private final android.app.Fragment mFrameworkFragment;

    /**
     * The factories leave exactly one host non-null.
     */
    private PermissionHelper(Activity activity, Fragment fragment, android.app.Fragment frameworkFragment) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mFrameworkFragment = frameworkFragment;
    }

    public static PermissionHelper fromActivity(Activity activity) {
        return new PermissionHelper(activity, null, null);
    }

    public static PermissionHelper fromFragment(Fragment fragment) {
        return new PermissionHelper(null, fragment, null);
    }

    public static PermissionHelper fromFrameworkFragment(android.app.Fragment fragment) {
        return new PermissionHelper(null, null, fragment);
    }

    /**
     * The host's context: the Activity itself, or the Activity a fragment is attached to (null
     * while the fragment is detached).
     */
    public Context getContext() {
        // Hosts are checked AndroidX fragment first, then framework fragment, then the activity.
        if (mFragment != null) {
            return mFragment.getContext();
        }
        if (mFrameworkFragment != null) {
            return mFrameworkFragment.getActivity();
        }
        return mActivity;
    }

    /**
     * Asks the system for the permissions right away, without showing a rationale first.
     */
    @SuppressWarnings("deprecation")
    public void requestPermissions(int requestCode, String... perms) {
        if (mFragment != null) {
            // A fragment's request sends its result to that fragment's onRequestPermissionsResult,
            // not the activity's.
            mFragment.requestPermissions(perms, requestCode);
        } else if (mFrameworkFragment != null) {
            mFrameworkFragment.requestPermissions(perms, requestCode);
        } else {
            // Activity.requestPermissions exists from API 23 on.
            mActivity.requestPermissions(perms, requestCode);
        }
    }
}
