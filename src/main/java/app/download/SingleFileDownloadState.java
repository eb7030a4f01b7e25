/*
 * Maps one URL's start, progress and end events onto one tag, forwarding each to the tag's own
 * listener and then to the engine's global listeners; events for any other URL are ignored.
 */
package app.download;

import com.widget.library.ListUtils;
import api.DownloadEngineApi;

import java.util.List;

public class SingleFileDownloadState extends DownloadTagState
{
    public final String singleUrl;

    public SingleFileDownloadState(DownloadEngineApi engine, String tag, String url)
    {
        super(engine, tag);
        this.singleUrl = url;
    }

    @Override
    public List<String> getTasks()
    {
        return ListUtils.asList(singleUrl);
    }

    @Override
    public boolean isDownloading(String url)
    {
        return singleUrl.equals(url);
    }

    @Override
    public void finish(String url, int result)
    {
        if (singleUrl.equals(url))
        {
            // state becomes 3 for any result, success or failure, so the engine prunes this state
            // in onDownloadEnd.
            this.state = 3;
            this.result = result;

            if (downloadListener != null)
            {
                downloadListener.onDownloadEnd(tag, this.result);
            }

            // 通知全局监听器
            owner.dispatchEnd(tag, this.result);
        }
    }

    @Override
    public void start(String url)
    {
        if (singleUrl.equals(url))
        {
            // There is no state check, so every start of this URL repeats the start event.
            this.state = 2;

            if (downloadListener != null)
            {
                downloadListener.onDownloadStart(tag);
            }

            owner.dispatchStart(tag);
        }
    }

    @Override
    public void onDownloadProgress(String url, long bytesDownloaded, long bytesTotal)
    {
        if (singleUrl.equals(url))
        {
            downloadedBytes += bytesDownloaded;
            // The first non-zero total fixes totalBytes for the clamp and the global dispatch,
            // while the tag listener receives each callback's own bytesTotal.
            if (totalBytes == 0)
            {
                totalBytes = bytesTotal;
            }

            if (downloadedBytes > totalBytes)
            {
                downloadedBytes = totalBytes;
            }

            if (downloadListener != null)
            {
                downloadListener.onDownloadProgress(tag, downloadedBytes, bytesTotal);
            }

            owner.dispatchProgress(tag, downloadedBytes, totalBytes);
        }
    }
}
