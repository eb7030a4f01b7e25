/*
 * Tracks one tag that covers several URLs, turning per-URL events into one start, a combined
 * progress and one end. The engine calls start, onDownloadProgress and finish for every URL under
 * its lock, and each method ignores URLs outside pendingUrls. The tag ends when every URL has
 * finished or as soon as one ends with a non-zero result. Progress is counted in bytes, or in
 * units of 1000 per file when the total is unknown.
 */
package app.download;

import api.DownloadEngineApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiFileDownloadState extends DownloadTagState
{
    /** 进度按照文件个数区分 */
    public final boolean progressByCount;

    /** 待完成的URL */
    public final Set<String> pendingUrls;

    /** 待处理文件数,异常时或剩0时表示下载完成 */
    public int pendingCount;
    
    /** 进度 */
    public double progressAccumulator;

    /**
     * Initializes a new instance of the MultiFileDownloadState class.
     *
     * @param engine the engine
     * @param tag the tag
     * @param urls the urls
     * @param totalBytes the total bytes
     */
    public MultiFileDownloadState(DownloadEngineApi engine, String tag, List<String> urls, long totalBytes)
    {
        super(engine, tag);

        this.pendingCount = urls.size();
        this.pendingUrls = new HashSet<>(urls);

        if (totalBytes == 0)
        {
            // 无法确定总大小
            progressByCount = true;
            // Example: 3 URLs with totalBytes 0 give a total of 3000, 1000 per file.
            this.totalBytes = pendingCount * 1000L;
        }
        else
        {
            this.progressByCount = false;
            this.totalBytes = totalBytes;
        }
    }

    @Override
    public List<String> getTasks()
    {
        return new ArrayList<>(pendingUrls);
    }

    @Override
    public boolean isDownloading(String url)
    {
        return pendingUrls.contains(url);
    }

    @Override
    public void finish(String url, int result)
    {
        // Example: with URLs a, b and c all ending with 0, the tag ends when c ends and the count
        // reaches 0; if b ends with 2, the tag ends at once with 2.
        if (pendingUrls.contains(url))
        {
            // 无论成功失败都减少待处理数
            pendingCount--;

            // 全部完成或出现失败时结束
            if (pendingCount == 0 || result != 0)
            {
                this.state = 3;
                this.result = result;

                if (downloadListener != null)
                {
                    downloadListener.onDownloadEnd(tag, this.result);
                }

                owner.dispatchEnd(tag, this.result);

                // 失败时取消该TAG剩余的下载
                if(result != 0){
                    // The engine holds its lock here, so cancelTag is posted to the main thread
                    // and runs after this event.
                    owner.cancelTag(tag);
                }

            }
        }
    }

    @Override
    public void start(String url)
    {
        // The state 1 check lets only the first of the tag's URLs to start raise the start event;
        // later starts find state already at 2.
        if (pendingUrls.contains(url) && this.state == 1)
        {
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
        if (pendingUrls.contains(url))
        {
            if (progressByCount)
            {
                // 按照文件个数计算进度
                if (bytesTotal > 0)
                {
                    // Example: one callback reporting 250 of 1000 bytes adds 250 units; a callback
                    // with a total of 0 or less adds 1.
                    progressAccumulator += (double)bytesDownloaded / (double)bytesTotal * 1000;
                }
                else
                {
                    progressAccumulator += 1;
                }
                
                downloadedBytes = (long)progressAccumulator;
            }
            else
            {
                downloadedBytes += bytesDownloaded;
            }
            
            // Keeps both modes at or below totalBytes when callbacks overshoot.
            if (downloadedBytes > totalBytes)
            {
                // 进度不超过总量
                downloadedBytes = totalBytes;
            }

            if (downloadListener != null)
            {
                downloadListener.onDownloadProgress(tag, downloadedBytes, totalBytes);
            }

            owner.dispatchProgress(tag, downloadedBytes, totalBytes);
        }
    }
}
