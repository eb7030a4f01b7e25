/*
 * Saves a crash log string as a text file named after the current time, in a per-package error
 * folder under the public Documents directory. Below API 30 it prepares the file path and writes
 * the string directly. From API 30 it inserts a pending MediaStore Files row with a relative path
 * and streams the bytes into it. It then clears the pending flag and the expiry so the file
 * becomes visible. Failures end quietly, either with an early return or a logged IOException.
 */
package crashlog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.widget.library.DateUtil;
import com.widget.library.FileUtil;
import com.widget.library.IoUtils;
import com.widget.library.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import com.widget.library.ObjectUtil;

public abstract class CrashLogWriter {

    public static void saveCrashLog(Context context, String log) {
        String crashPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + context.getPackageName() + "/error/";
        long time = System.currentTimeMillis();
        // The name has second precision only, so two crashes within the same second produce the
        // same file name.
        String name = "Crash_" + DateUtil.format(time, "yyyy_MM_dd_HH_mm_ss");
        File file = new File(crashPath, name + ".txt");
        String path = file.getAbsolutePath();
        int version = Build.VERSION.SDK_INT;
        if (version < 30) {
            FileUtil.prepareFile(path, true);
            IoUtils.writeString(log, file);
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            String directory = FileUtil.getRelativePath(path);
            // When getRelativePath hands back the full path unchanged, there is no relative
            // directory to use and nothing is inserted.
            if (ObjectUtil.isEqual(path, directory)) {
                return;
            }
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
            values.put(MediaStore.MediaColumns.SIZE, log.length());
            values.put(MediaStore.MediaColumns.DATE_ADDED, time);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, time);
            // the pending entry expires after one day if writing does not finish
            values.put(MediaStore.MediaColumns.DATE_EXPIRES, time + 86400000L);
            // A pending row stays hidden from other apps until IS_PENDING is reset at the end.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
            if (uri == null) {
                return;
            }
            byte[] b = log.getBytes();
            ByteArrayInputStream is = null;
            OutputStream os = null;
            try {
                os = resolver.openOutputStream(uri);
                is = new ByteArrayInputStream(b);
                IoUtils.copyStream(is, os, null, null);
            } catch (IOException e) {
                // A failed copy is only logged; the row is still published below with whatever
                // bytes reached it.
                LogUtil.logException("IOUtil", e);
            } finally {
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(os);
            }

            // Clearing first makes the update touch only the pending flag and the expiry, not the
            // values set for the insert.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
        }
    }
}
