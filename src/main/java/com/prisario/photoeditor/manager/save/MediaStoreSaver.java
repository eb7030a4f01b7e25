/*
 * Writes a save target through a MediaStore row instead of a file path. createOutputStream inserts
 * a row built from SaveInfo into the image collection of the chosen volume and opens a stream on
 * its uri. finishSave uses that uri to add the photo on success or to delete the row on failure.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.ActivityTracker;
import com.widget.library.FileUtil;
import com.widget.library.IoUtils;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public class MediaStoreSaver implements OutputSaver {

    public SaveInfo info;
    public Context context;
    public Uri uri;

    public MediaStoreSaver(SaveInfo info) {
        this.info = info;
        context = ActivityTracker.getInstance().getApplication();
    }

    @Override
    public OutputStream createOutputStream() throws FileNotFoundException {
        ContentValues values = SaveUtils.buildContentValues(info);
        ContentResolver contentResolver = context.getContentResolver();
        uri = contentResolver.insert(getTargetUri(context, info.getPath()), values);
        if (uri != null) {
            return contentResolver.openOutputStream(uri);
        }
        // A null stream makes BitmapSaveTask skip compression, so success stays false; finishSave
        // then has no uri and removes nothing.
        return null;
    }

    @Override
    public void finishSave(OutputStream outputStream, boolean success) {
        IoUtils.closeQuietly(outputStream);
        if (uri != null) {
            if (success) {
                EditorManager.getInstance().getPhotoManager().addPhoto(SaveUtils.toPhoto(info));
            } else {
                context.getContentResolver().delete(uri, null, null);
            }
        }
    }

    public final Uri getTargetUri(Context context, String path) {
        String volumeName = null;
        String secondaryVolumeName = null;
        // A volume whose name contains "primary" becomes the primary one and any other name
        // becomes the secondary; when several such names are listed, the last one wins.
        for (String name : MediaStore.getExternalVolumeNames(context)) {
            if (name.contains("primary"))
                volumeName = name;
            else
                secondaryVolumeName = name;
        }
        return isOnSecondaryVolume(context, path) && secondaryVolumeName != null ? MediaStore.Images.Media.getContentUri(secondaryVolumeName) :
                MediaStore.Images.Media.getContentUri(volumeName);
    }

    public final boolean isOnSecondaryVolume(Context context, String path) {
        // The first entry of getStoragePaths is taken as the primary root, and any path that does
        // not start with it counts as secondary.
        return !path.startsWith((String) FileUtil.getStoragePaths(context).get(0));
    }
}
