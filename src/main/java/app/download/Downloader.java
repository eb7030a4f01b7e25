package app.download;

import com.widget.library.BooleanFlag;

/**
 * Performs one download synchronously on the calling thread and returns a result code. Callers
 * treat 0 as success, and anything else ends a multi-file tag.
 */
public interface Downloader
{
    /**
     * Execute.
     *
     * @param request the request
     * @param cancelToken the cancel token
     * @param listener the listener
     * @return the download result code
     */
    int execute(DownloadRequest request, BooleanFlag cancelToken, DownloadProgressListener listener);
}
