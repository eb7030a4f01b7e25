/*
 * Builds the metadata for one save and converts it for MediaStore and for the photo list.
 * createSaveInfo derives the name, path, MIME type and size from the bitmap and the options, and
 * buildContentValues and toPhoto read the resulting SaveInfo. One SDK and storage test picks
 * between two modes: MediaStore mode stores a relative path and file mode stores the absolute
 * path.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.prisario.photoeditor.entity.Photo;
import com.widget.library.FileUtil;
import com.widget.library.StringUtil;

import format.TimestampFormat;

import app.editor.AppSettings;
import media.ImageTypes;

import java.io.File;

public abstract class SaveUtils {

    public static ContentValues buildContentValues(SaveInfo info) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, info.getDisplayName());
        values.put(MediaStore.Images.Media.MIME_TYPE, info.getMimeType());
        values.put(MediaStore.Images.Media.WIDTH, info.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, info.getHeight());
        values.put(MediaStore.Images.Media.DATE_ADDED, info.getDateAdded());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, info.getDateAdded());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !SaveUtils.isScopedStorage()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, info.getRelativePath());
        }else {
            values.put(MediaStore.Images.Media.DATA, info.getPath());
        }
        return values;
    }

    public static Photo toPhoto(SaveInfo info) {
        Photo photo = new Photo();
        // Ids are hashes of the lower-cased path and directory, so paths that differ only in
        // letter case give the same id.
        photo.setId(info.getPath().toLowerCase().hashCode());
        photo.setData(info.getPath());
        photo.setDateTaken(info.getDateAdded());
        photo.setLastModify(info.getDateAdded());
        photo.setBucketId(info.getDirectory().toLowerCase().hashCode());
        photo.setBucketName(new File(info.getDirectory()).getName());
        photo.setWidth(info.getWidth());
        photo.setHeight(info.getHeight());
        return photo;
    }

    /**
     * Returns true when the app has legacy external storage or all-files access; callers then use
     * file mode with the DATA column.
     */
    public static boolean isScopedStorage() {
        return Environment.isExternalStorageLegacy() || Environment.isExternalStorageManager();
    }

    /**
     * Each storage root followed by a separator is tried, and a later match overwrites an earlier
     * one. For root /storage/emulated/0 and path /storage/emulated/0/Pictures/Edit the result is
     * Pictures/Edit; with no match it is Pictures.
     */
    public static String getRelativePath(Context context, String path) {
        String relativePath = null;
        for (String volume : FileUtil.getStoragePaths(context)) {
            String absolutePath = volume + File.separator;
            if (path.startsWith(absolutePath)) {
                relativePath = path.substring(absolutePath.length());
            }
        }
        return relativePath == null ? Environment.DIRECTORY_PICTURES : relativePath;
    }

    public static SaveInfo createSaveInfo(Context context, Bitmap bitmap, String savePath, String extension, String prefix) {
        long date = System.currentTimeMillis();
        String fileName;
        // With prefix "crop" and extension "png" the name is "<timestamp>_crop.png"; a null or
        // empty prefix gives "<timestamp>.png".
        if (StringUtil.isEmpty(prefix)) {
            fileName = TimestampFormat.getFormat().format(date) + "." + extension;
        } else {
            fileName = TimestampFormat.getFormat().format(date) + "_" + prefix + "." + extension;
        }
        // A null savePath falls back to the storage path from settings, and a missing directory is
        // created before the file path is joined.
        String directory = savePath != null ? savePath : AppSettings.getInstance().getStoragePath();
        if (!new File(directory).exists()) {
            new File(directory).mkdirs();
        }
        String path = directory + "/" + fileName;

        SaveInfo info = new SaveInfo();
        info.setDisplayName(fileName);
        // Only the first two entries of ImageTypes.types count as JPEG, the fourth is WebP; every
        // other extension is labelled PNG.
        info.setMimeType(extension.equals(ImageTypes.types[0]) || extension.equals(ImageTypes.types[1]) ? "image/jpg"
                : extension.equals(ImageTypes.types[3]) ? "image/webp" : "image/png");
        info.setWidth(bitmap.getWidth());
        info.setHeight(bitmap.getHeight());
        info.setDateAdded(date);
        info.setDirectory(directory);
        info.setPath(path);

        // This is the same test that buildContentValues uses, so relativePath is present exactly
        // when that method writes RELATIVE_PATH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !SaveUtils.isScopedStorage()) {
            info.setRelativePath(getRelativePath(context, directory));
        }
        return info;
    }
}
