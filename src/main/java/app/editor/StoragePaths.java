/*
 * Chooses and holds the root folder for the editor's working data, deciding at startup between
 * app-internal storage and a legacy folder on shared external storage. initRootPath must run
 * before getPath, since getPath appends a folder name straight onto the mutable rootPath.
 * initRootPath also points the download directory at the chosen root. The choice is persisted
 * through the AppSettings legacy flag, so a switch to internal storage sticks on later starts.
 */
package app.editor;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.widget.library.FileUtil;
import com.widget.library.ActivityTracker;

import app.download.DownloadConfig;
import util.AppUtils;

import java.io.File;

public abstract class StoragePaths {
    public static String assets = "file:///android_asset/";
    public static String rootPath = "";
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static File cachePath() {
        return ActivityTracker.getInstance().getApplication().getExternalFilesDir("EditorCache");
    }

    /**
     * No separator is added, so rootPath must end with one; the external root built in
     * initRootPath ends with "/".
     */
    public static String getPath(String folder) {
        return rootPath.concat(folder);
    }

    public static void initRootPath(Context context, String appFolder) {
        String internal = FileUtil.getInternalRootPath();
        String external = Environment.getExternalStorageDirectory().getAbsolutePath()
                                                            .concat("/").concat(appFolder).concat("/");
        // When scoped storage is required, the internal root is always used and the legacy flag is
        // cleared.
        if (AppUtils.isScopedStorageRequired(context)) {
            rootPath = internal;
            AppSettings.getInstance().setExternalStorageLegacy(false);
        }
        else {
            if (!AppSettings.getInstance().isExternalStorageLegacy()) {
                rootPath = internal;
            }
            // Stay on the legacy external folder only if it already holds editor data and the internal one does not
            else if (!hasEditorFolders(internal) && (Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageLegacy())) {
                if (!hasEditorFolders(external)) {
                    rootPath = internal;
                    AppSettings.getInstance().setExternalStorageLegacy(false);
                }
                else {
                    rootPath = external;
                }
            }
            else {
                rootPath = internal;
                AppSettings.getInstance().setExternalStorageLegacy(false);
            }
        }
        DownloadConfig.setDownloadDir(getPath("Download"));
    }

    /**
     * True as soon as any one of the eight known editor folders exists directly under path.
     */
    public static boolean hasEditorFolders(String path) {
        return FileUtil.fileExists(path.concat("CustomSticker"))
               || FileUtil.fileExists(path.concat("Mosaic"))
               || FileUtil.fileExists(path.concat("Crop"))
               || FileUtil.fileExists(path.concat("Cutout"))
               || FileUtil.fileExists(path.concat("Segment"))
               || FileUtil.fileExists(path.concat("Download"))
               || FileUtil.fileExists(path.concat("Draft"))
               || FileUtil.fileExists(path.concat("CustomFont"));
    }
}
