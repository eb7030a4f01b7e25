package api;

import java.util.List;

/**
 * The download engine as its requests, tasks and tag states see it: submitting, listening, the
 * events its tasks report and the events it hands on to the global listeners.
 */
public interface DownloadEngineApi {
    void addListener(DownloadListener listener);

    void removeListener(DownloadListener listener);

    void attachListener(String tag, String url, DownloadListener listener);

    void submitRequest(DownloadRequestBase request);

    /**
     * The on-methods take a URL, while the dispatch-methods take the tag that listeners are keyed
     * by.
     */
    void onDownloadStart(String url);

    void onDownloadProgress(String url, long bytesReceived, long bytes);

    void onDownloadEnd(String url, int result);

    void dispatchStart(String tag);

    void dispatchProgress(String tag, long downloadedBytes, long totalBytes);

    void dispatchEnd(String tag, int result);

    /**
     * Returns the state codes DownloadManager lists: 0 not downloaded, 1 waiting, 2 running, 3
     * done.
     */
    int getStatus(String tag, String url, PathResolver resolver);

    int getStatus(String tag, List<String> urls, PathResolver resolver);

    void cancelAll();

    void cancelTag(String tag);
}
