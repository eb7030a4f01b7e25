/*
 * Writes a save target as a plain file path and registers it afterwards. createOutputStream opens
 * the SaveInfo path either through DocumentsUtils or as a FileOutputStream. On success finishSave
 * adds the photo to the photo manager and inserts a MediaStore row. On failure it deletes the file
 * by the same route it was opened.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.ActivityTracker;
import com.widget.library.FileUtil;
import com.widget.library.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileSaver implements OutputSaver {

    public SaveInfo info;
    public Context context;
    public Uri uri;

    public FileSaver(SaveInfo info) {
        this.info = info;
        context = ActivityTracker.getInstance().getApplication();
    }

    @Override
    public OutputStream createOutputStream() throws FileNotFoundException {
        File file = new File(info.getPath());
        // This test must stay identical to the one in finishSave, or a failed save would be
        // deleted by a route other than the one that created it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && DocumentsUtils.isInStorageRoot(context, file)) {
            DocumentsUtils.hasDocumentAccess(context, file);
            return DocumentsUtils.openOutputStream2(context, file);
        } else {
            // A FileNotFoundException from here is an IOException, so BitmapSaveTask catches it
            // and the save ends without success.
            FileUtil.prepareFile(info.getPath(), true);
            return new FileOutputStream(info.getPath());
        }
    }

    @Override
    public void finishSave(OutputStream output, boolean success) {
        IoUtils.closeQuietly(output);
        if (success) {
            EditorManager.getInstance().getPhotoManager().addPhoto(SaveUtils.toPhoto(info));
            try {
                ContentValues values = SaveUtils.buildContentValues(info);
                // A failed insert is only logged; uri then stays null and the scan below runs
                // instead.
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // fall back to a media scan when the direct insert did not succeed
            if (uri == null) {
                MediaScannerConnection.scanFile(context, new String[]{info.getPath()}, null, null);
            }
        } else {
            File file = new File(info.getPath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && DocumentsUtils.isInStorageRoot(context, file)) {
                DocumentsUtils.deleteDocumentFile(context, file);
            } else {
                FileUtil.deleteFile(file);
            }
        }
    }
}
