package update;

/**
 * Holds the app update XML that the app registers at start, for the update check to read. Only
 * the part of the download manager that the update check needs; the download engine's own
 * DownloadManager is the same class under another package.
 */
public abstract class DownloadManager {
    public static String updateUrl;

    /**
     * The request code is the one the shop download gate is given; the URL is the app update XML.
     */
    public static void register(int requestCode, String url) {
        updateUrl = url;
    }

    public static String getUpdateUrl() {
        return updateUrl;
    }
}
