/*
 * Runs one URL's download on an executor thread and relays its events to the engine on the main
 * thread. run reports start, hands the request, cancel flag and itself as progress listener to a
 * Downloader, then reports the returned result code as the end. Every report is posted to a
 * Handler on the main Looper, so the engine's onDownload* methods run on the main thread in
 * posting order. The engine builds tasks through createTask, marks them queued before executing
 * them and cancels them through the shared flag.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.widget.library.ActivityTracker;
import com.widget.library.BooleanFlag;
import com.widget.library.LogUtil;
import api.DownloadEngineApi;
import com.widget.library.ToastUtil;

public final class DownloadTask implements Runnable, DownloadProgressListener
{
    /** 取消标记 */
    public final BooleanFlag cancelToken;
    /** 下载请求 */
    public final DownloadRequest request;
    /** 下载引擎 */
    public final DownloadEngineApi engine;
    /** 主线程Handler */
    public final Handler mainHandler;
    /** 真正执行下载的下载器 */
    public final Downloader downloader;
    /** 加入队列中的状态 */
    public boolean queued;

    public static DownloadTask createTask(DownloadEngineApi engine, DownloadRequest request)
    {
        // A null URL or path fails before any task exists; the engine keys its task cache by the
        // URL.
        if (request.getDownloadUrl() == null)
        {
            throw new NullPointerException("DownloadTask : DownloadUrl cannot be null");
        }
        else if (request.getFilePath() == null)
        {
            throw new NullPointerException("DownloadTask : DownloadSaveFilePath cannot be null");
        }
        else if (request.getSpeedLimit() > 0)
        {
            // A positive speed limit still creates the task; it only adds a toast, using the
            // tracked application as context.
            ToastUtil.showToast(ActivityTracker.getInstance().getApplication(), "正在使用弱网环境,请在正式版时取消此操作");
        }

        return new DownloadTask(engine, request);
    }

    public static DownloadEngineApi getEngine(DownloadTask task)
    {
        return task.engine;
    }

    /**
     * Instantiates a new download task.
     *
     * @param engine the engine
     * @param request the request
     */
    public DownloadTask(DownloadEngineApi engine, DownloadRequest request)
    {
        this.engine = engine;
        this.cancelToken = new BooleanFlag();
        this.request = request;
        // Bound to the main Looper, so posts from the executor thread run on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());

        // A directory wraps the factory's downloader in DownloadTaskDecorator with the group id;
        // the engine fills the directory from its default when a request has none.
        if (request.getDirectory() == null)
        {
            this.downloader = request.getDownloaderFactory().getDownloader();
        }
        else
        {
            this.downloader = new DownloadTaskDecorator(request.getDownloaderFactory().getDownloader(),
                    request.getGroupId(), request.getDirectory());
        }
    }

    /**
     * Cancel.
     */
    public void cancel()
    {
        // Only sets the flag; a running downloader sees it through the token passed to execute.
        cancelToken.setFlag();
    }

    /**
     * Checks if is cancelled.
     *
     * @return true, if is cancelled
     */
    public boolean isCancelled()
    {
        return cancelToken.getFlag();
    }

    /**
     * Checks if is queued.
     *
     * @return true, if is queued
     */
    public boolean isQueued()
    {
        return this.queued;
    }

    /**
     * Sets the queued.
     *
     * @param value the new queued
     */
    public void setQueued(boolean value)
    {
        this.queued = value;
    }

    private void notifyEnd(final String url, final int result)
    {
        // Posting moves engine work off the download thread; the engine then takes its lock on the
        // main thread.
        this.mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                getEngine(DownloadTask.this).onDownloadEnd(url, result);
            }
        });
    }

    private void notifyStart(final String url)
    {
        this.mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                getEngine(DownloadTask.this).onDownloadStart(url);
            }
        });
    }

    @Override
    public void onDownloadProgress(final String url, final long bytesReceived, final long bytes)
    {
        // Called by the downloader on its own thread; url is the task's URL, which states use as
        // their lookup key.
        this.mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                getEngine(DownloadTask.this).onDownloadProgress(url, bytesReceived, bytes);
            }
        });
    }

    @Override
    public void run()
    {
        notifyStart(this.request.getDownloadUrl());

        // Blocks this executor thread until the downloader returns; the end is reported after a
        // cancelled run as well.
        int result = this.downloader.execute(this.request, this.cancelToken, this);

        if (LogUtil.debug)
        {
            Log.i("DownloadTask", "onDownloadEnd url:" + this.request.getDownloadUrl() + " result :" + result);
        }

        // Posted after notifyStart on the same handler, so the engine sees start before end.
        notifyEnd(this.request.getDownloadUrl(), result);
    }

    @Override
    public String toString()
    {
        return "DownloadTask{" + "mDownloadUrl=" + request.getDownloadUrl() + '}';
    }
}
