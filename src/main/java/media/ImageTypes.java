package media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.prisario.photoeditor.entity.Photo;

import java.util.List;
import java.util.Locale;

import app.editor.AppSettings;

/**
 * The picture file types the editors read and write, and finding a picked picture among the
 * loaded photos. The one list of types goes by several names in the editors.
 */
public abstract class ImageTypes {
    /** 0 and 1 are JPEG, 2 PNG, 3 WebP. */
    public static final String[] TYPES = {"jpg", "jpeg", "png", "webp"};
    /**
     * These are the same array under other names, so changing an element through one name changes
     * it for all of them.
     */
    public static final String[] types = TYPES;
    public static final String[] FORMATS = TYPES;
    public static final String[] EXTENSIONS = TYPES;

    /**
     * The type of a picture file from its extension; an extension not in TYPES counts as JPEG.
     */
    public static String getType(String path) {
        // Without a dot, lastIndexOf gives -1 and the whole path is compared. The match ignores
        // case, e.g. "a/B.PNG" gives "png".
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String type : TYPES) {
            if (type.equals(extension)) {
                return type;
            }
        }
        // An unknown or missing extension falls back to "jpg".
        return TYPES[0];
    }

    /**
     * The type of the output format set in settings; its codes are DialogExportFormat's: 0 PNG,
     * 1 JPEG, 2 WebP.
     */
    public static String getOutputType() {
        switch (AppSettings.getInstance().getOutputFormat()) {
            case 1:
                return TYPES[0];
            case 2:
                return TYPES[3];
            default:
                // Code 0 and any unknown code give PNG.
                return TYPES[2];
        }
    }

    public static Bitmap.CompressFormat getCompressFormat(String type) {
        if (type.equals(TYPES[0]) || type.equals(TYPES[1])) {
            return Bitmap.CompressFormat.JPEG;
        }
        if (type.equals(TYPES[3])) {
            // Lossless WebP exists from API 30 (R). Older platforms get the plain WEBP format.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSLESS : Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.PNG;
    }

    /**
     * The file path behind a picture that another app handed over: a file uri's own path, or the
     * media store's path of a content uri; null when the provider tells none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed by try-with-resources. A provider that refuses the query with a
        // runtime exception gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The photo of the list whose file is at path, or null.
     */
    public static Photo findPhoto(List photos, String path) {
        for (Object item : photos) {
            // Every item must be a Photo, or the cast throws ClassCastException.
            Photo photo = (Photo) item;
            // A null path matches no photo, so null is returned.
            if (path != null && path.equals(photo.getData())) {
                return photo;
            }
        }
        return null;
    }

    public static Photo findPhotoByPath(List photos, String path) {
        return findPhoto(photos, path);
    }

    public static Photo findPhotoByUri(List photos, String path) {
        return findPhoto(photos, path);
    }
}
