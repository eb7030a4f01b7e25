package app.download;

/**
 * Where downloads are saved; StoragePaths points it at the editor's root folder.
 */
public abstract class DownloadConfig {
    public static String downloadDir;

    public static void setDownloadDir(String dir) {
        downloadDir = dir;
    }
}
