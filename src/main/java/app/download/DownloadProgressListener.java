package app.download;

/**
 * 下载进度监听器
 */
public interface DownloadProgressListener
{
    /**
     * 下载进度回调
     *
     * @param tag the tag
     * @param downloadedBytes the downloaded bytes
     * @param totalBytes the total bytes
     */
    void onDownloadProgress(String tag, long downloadedBytes, long totalBytes);
}
