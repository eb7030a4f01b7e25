/*
 * Hands out a new BasicDownloadTask on each getDownloader call.
 */
package app.download;

public class BasicDownloadTaskFactory implements DownloaderFactory{
    @Override
    public Downloader getDownloader() {
        return new BasicDownloadTask();
    }
}
