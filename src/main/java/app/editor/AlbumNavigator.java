package app.editor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.prisario.photoeditor.entity.Photo;
import com.welmerix.crop.CropConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens the screens that the editors send one photo to: the crop screen (its result holds the
 * cropped file as "key_crop_path" and the crop as "key_crop_config"), the single-photo editor
 * (its result holds the edited file as "MOSAIC_PATH"), and the camera and gallery apps.
 */
public abstract class AlbumNavigator {
    /**
     * The screens are named by class name rather than class literal, so they resolve in the
     * calling activity's package and must be declared there; a wrong name only fails when the
     * intent is started.
     */
    public static final String CROP_ACTIVITY = "com.prisario.photoeditor.activity.CropActivity";
    public static final String EDITOR_ACTIVITY = "com.prisario.photoeditor.activity.PhotoEditorActivity";

    public static Intent cropIntent(Activity activity, String path, CropConfig config) {
        return new Intent().setClassName(activity, CROP_ACTIVITY)
                .putExtra("key_crop_path", path)
                .putExtra("key_crop_config", config);
    }

    public static void openCrop(Activity activity, int requestCode, String path, CropConfig config) {
        activity.startActivityForResult(cropIntent(activity, path, config), requestCode);
    }

    public static void startCrop(Fragment fragment, int requestCode, String path, CropConfig config) {
        // The fragment starts it, so the result reaches the fragment's onActivityResult;
        // requireActivity throws if the fragment isn't attached.
        fragment.startActivityForResult(cropIntent(fragment.requireActivity(), path, config), requestCode);
    }

    /** Edits one photo in the photo editor, which hands the edited file back. */
    public static void openEditor(Activity activity, String path, int requestCode) {
        openEditor(activity, path, 0, requestCode);
    }

    /** type picks what the editor opens on; 0 is the whole editor. */
    public static void openEditor(Activity activity, String path, int type, int requestCode) {
        Intent intent = new Intent().setClassName(activity, EDITOR_ACTIVITY)
                .putExtra("key_selected_photo", new Photo(path))
                .putExtra("key_open_type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPhotoForResult(Activity activity, String path, int type, int requestCode) {
        openEditor(activity, path, type, requestCode);
    }

    /**
     * Same screen as openEditor; only the request code sets its result apart.
     */
    public static void openReplace(Activity activity, String path, int requestCode) {
        openEditor(activity, path, requestCode);
    }

    public static void openReplacePhoto(Activity activity, String path, int requestCode) {
        openEditor(activity, path, requestCode);
    }

    /** Edits a bitmap that has no file yet: it is written to the editor's cache folder first. */
    public static void openRotate(Activity activity, Bitmap bitmap, int requestCode) {
        // The name is the current time in milliseconds, so two bitmaps saved in the same
        // millisecond write the same file.
        File file = new File(StoragePaths.getPath("Crop"), System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If the file can't be written, the editor isn't opened and the caller gets no result
            // for requestCode.
            return;
        }
        openEditor(activity, file.getAbsolutePath(), requestCode);
    }

    /** A photo taken with the camera app reaches the lists through the media store. */
    public static void openCamera(Activity activity) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /** The gallery app (Google Photos where it is installed). */
    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setType("image/*");
        // Google Photos is used only when it has a launch intent this app can see; otherwise any
        // app that views images is asked.
        if (activity.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.photos") != null) {
            intent.setPackage("com.google.android.apps.photos");
        }
        start(activity, intent);
    }

    public static void openGoogleGallery(Activity activity) {
        openGallery(activity);
    }

    public static void openGooglePhotos(Activity activity) {
        openGallery(activity);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            // With no app to handle the intent, the failure is only logged and the button does
            // nothing.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
