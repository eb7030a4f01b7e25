package app.download;

/**
 * Supplies the Downloader wrapped by each new DownloadTask.
 */
public interface DownloaderFactory
{
    /**
     * Gets the downloader.
     *
     * @return the downloader
     */
    Downloader getDownloader();
}
