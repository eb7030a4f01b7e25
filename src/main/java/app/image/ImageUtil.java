package app.image;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * What the app may do with the device's photos. Kind 1, the only one that the callers ask about,
 * is full read access to them: without it the album list offers the other apps' pickers, with it
 * the photo grids offer the camera. The callers ask under three names.
 */
public abstract class ImageUtil {

    public static boolean hasPermission(Context context, int kind) {
        // From API 33 image reads need the per-media permission, so the check follows the running
        // version.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Any kind other than 1 is always false, whatever was granted.
        return kind == 1 && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasFlag(Context context, int kind) {
        return hasPermission(context, kind);
    }

    public static boolean canShowCameraItem(Context context, int kind) {
        return hasPermission(context, kind);
    }
}
