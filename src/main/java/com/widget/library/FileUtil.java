package com.widget.library;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File and path helpers: existence, deletion, preparing a path for writing, file names, and the
 * storage roots the app writes under.
 */
public abstract class FileUtil {

    /**
     * True when a file or folder exists at the path; false for a null path.
     */
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        // listFiles gives null for a plain file or an unreadable folder, and such a file goes
        // straight to delete. Children go first because a folder is only deleted once empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Makes the parent folders of the path; with deleteExisting an old file at the path is removed,
     * so a write or a rename can take its place.
     */
    public static void prepareFile(String path, boolean deleteExisting) {
        File file = new File(path);
        // getParentFile is null for a bare name such as "a.txt", which needs no folder made.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (deleteExisting && file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * The last segment of a path or URL, e.g. "a/b/font.zip" gives "font.zip", or "font" without
     * the extension.
     */
    public static String getFileName(String path, boolean withExtension) {
        // lastIndexOf gives -1 when there is no slash, so the whole string becomes the name.
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            // dot > 0 keeps a name that starts with its only dot, such as ".nomedia", whole.
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    /**
     * The files in the folder, and with recursive those of its subfolders too; folders themselves
     * are not listed.
     */
    public static List<File> listFiles(File dir, boolean recursive) {
        List<File> result = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    if (recursive) {
                        result.addAll(listFiles(child, true));
                    }
                } else {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * The app's private files folder, ending with "/".
     */
    public static String getInternalRootPath() {
        return ActivityTracker.getInstance().getApplication().getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * The folder of a file on primary storage relative to the storage root, as MediaStore's
     * RELATIVE_PATH wants it: "/storage/emulated/0/Documents/x/a.txt" gives "Documents/x/". A path
     * outside primary storage is returned unchanged.
     */
    public static String getRelativePath(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        if (!path.startsWith(root)) {
            return path;
        }
        String relative = path.substring(root.length());
        // The trailing slash is kept, and a file right in the root gives an empty folder path.
        return relative.substring(0, relative.lastIndexOf('/') + 1);
    }

    /**
     * Root paths of the mounted storage volumes, the primary one first.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] dirs = context.getExternalFilesDirs(null);
        // Index 0 is the primary volume, which is already added. Entries can be null for a volume
        // that is not available.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String dir = dirs[i].getAbsolutePath();
            // App folders lie at <volume root>/Android/data/<package>/..., so the part before that
            // segment is the volume root.
            int index = dir.indexOf("/Android/data/");
            if (index > 0) {
                paths.add(dir.substring(0, index));
            }
        }
        return paths;
    }
}
