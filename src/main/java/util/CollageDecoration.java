package util;

import android.app.Activity;

import com.prisario.photoeditor.manager.MediaLoader;

import helper.PermissionHelper;

/**
 * The photo grids' leading cell, shown while the app may read only the photos that the user chose:
 * asks again for the permission to read the device's photos, so that the user can choose more or
 * all of them. The answer comes to the activity's onRequestPermissionsResult under requestCode.
 */
public final class CollageDecoration {
    private CollageDecoration() {
    }

    public static void open(Activity activity, int requestCode) {
        PermissionHelper.fromActivity(activity).requestPermissions(requestCode, MediaLoader.READ_PERMISSIONS);
    }
}
