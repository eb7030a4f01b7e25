package api;

/**
 * Receives the start, progress and end of a download tag. The end result is 0 on success, 1 on
 * failure, 2 when the save folder can't be used and 3 when cancelled.
 */
public interface DownloadListener {
    void onDownloadStart(String tag);

    void onDownloadProgress(String tag, long downloadedBytes, long totalBytes);

    /**
     * result is one of the four codes above, and 0 means success.
     */
    void onDownloadEnd(String tag, int result);
}
