package app.download;

import java.io.File;

/**
 * Downloaded resources: here only the look-up of a downloaded file by its name, in
 * DownloadConfig's download folder.
 */
public class DownloadManager {

    /** The downloaded file of that name, or null while it is not there. */
    public static File getItem(String name) {
        if (DownloadConfig.downloadDir == null) {
            return null;
        }
        File file = new File(DownloadConfig.downloadDir, name);
        return file.exists() ? file : null;
    }
}
