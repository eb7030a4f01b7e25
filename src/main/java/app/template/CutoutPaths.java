/*
 * Sets templatePath to the Download storage path plus "/CutoutTemplate/" when loaded; setBasePath
 * recomputes it for another directory.
 */
package app.template;

import app.download.DownloadConfig;
import app.editor.StoragePaths;

public abstract class CutoutPaths extends DownloadConfig {
    public static String templatePath;

    static {
        setBasePath(StoragePaths.getPath("Download"));
    }

    public static void setBasePath(String baseDir) {
        templatePath = baseDir + "/CutoutTemplate/";
    }
}
