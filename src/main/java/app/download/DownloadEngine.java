/*
 * Coordinates downloads keyed by URL and progress reporting keyed by caller tag. A submission
 * turns a single- or multi-file request into one DownloadTask per URL, reusing a cached task for a
 * URL already in flight, and registers a tag state that maps task events back to that tag. Tasks
 * report start, progress and end through the onDownload* methods; each one passes the event to
 * every tag state under the lock, and the states call back into dispatch* to reach the global
 * listeners. Entry points that change the caches first move themselves onto the main thread.
 */
package app.download;

import android.util.Log;

import app.concurrent.ExecutorPools;
import com.widget.library.ListUtils;
import com.widget.library.LogUtil;
import com.widget.library.UiHandler;
import api.DownloadEngineApi;
import api.DownloadListener;
import api.DownloadRequestBase;
import api.MultiFileDownloadRequest;
import api.PathResolver;
import api.SingleFileDownloadRequest;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both caches are read and written only inside synchronized (lock) blocks in this class; the
 * fields are public, so outside code touching them must take the same lock.
 */
public class DownloadEngine implements DownloadEngineApi
{
    /** 下载任务缓存 */
    public final Map<String, DownloadTask> taskCache;

    /** 下载TAG 状态缓存 */
    public final Map<String, DownloadTagState> tagStateCache;

    /** 锁对象 */
    public final Object lock = new Object();

    /** 全局下载监听器 */
    public final Set<DownloadListener> listeners;

    /** 默认目录组ID */
    public int defaultVersion;

    /** 默认保存目录 */
    public String defaultSavePath;

    /**
     * Instantiates a new download engine.
     */
    public DownloadEngine()
    {
        taskCache = new HashMap<>();
        tagStateCache = new HashMap<>();
        listeners = new HashSet<DownloadListener>();
    }

    @Override
    public void addListener(DownloadListener listener) {
        // Adding under the lock keeps the set from changing while a dispatch* call, made by a
        // state inside the lock, copies it.
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    @Override
    public void attachListener(final String tag, final String url, final DownloadListener listener)
    {
        // Calls from a worker thread, and re-entrant calls made while this thread already holds
        // the lock (for example a listener calling back from inside a dispatch), are re-posted to
        // the main-thread handler. The work then runs on the main thread and never inside another
        // method's loop over tagStateCache.
        if (!ExecutorPools.isMainThread() || Thread.holdsLock(lock))
        {
            Runnable callback = new Runnable()
            {
                @Override
                public void run()
                {
                    attachListener(tag, url, listener);
                }
            };

            UiHandler.getInstance().post(callback);
            return;
        }

        synchronized (lock)
        {
            // A known tag just gets the new listener. An unknown tag gets a single-file state only
            // when a task for the URL is already cached, so a caller can attach to a download
            // another tag started; with no state and no task, nothing is recorded.
            DownloadTagState tagState = tagStateCache.get(tag);
            if (tagState != null)
            {
                // 已注册过的TAG只要更新Listener
                tagState.attachListener(listener);
            }
            else if (url != null && taskCache.containsKey(url))
            {
                tagState = new SingleFileDownloadState(this, tag, url);
                tagState.attachListener(listener);
                tagStateCache.put(tag, tagState);
            }
        }
    }

    @Override
    public void submitRequest(final DownloadRequestBase request)
    {
        // Same re-posting rule as attachListener, so task lookup and the executor hand-off start
        // from the main thread.
        if (!ExecutorPools.isMainThread() || Thread.holdsLock(lock))
        {
            Runnable callback = new Runnable()
            {
                @Override
                public void run()
                {
                    submitRequest(request);
                }
            };

            UiHandler.getInstance().post(callback);
            return;
        }

        if (request instanceof SingleFileDownloadRequest)
        {
            submitSingleRequest((SingleFileDownloadRequest) request);
        }
        else if (request instanceof MultiFileDownloadRequest)
        {
            submitMultiRequest((MultiFileDownloadRequest) request);
        }
    }

    @Override
    public void onDownloadEnd(String url, final int result)
    {
        synchronized (lock)
        {
            // Every state sees the end and ignores URLs it does not track. For a failed multi-file
            // tag, finish calls cancelTag, which re-posts itself because the lock is held here.
            for (Map.Entry<String, DownloadTagState> entry : tagStateCache.entrySet())
            {
                DownloadTagState state = entry.getValue();
                state.finish(url, result);
            }

            // Dropping the task lets a later submit for the same URL create a new task instead of
            // finding this one, whose queued flag is already set.
            taskCache.remove(url);
            // 清理已完成的TAG状态
            ListUtils.removeIf(tagStateCache, new ListUtils.Filter<Map.Entry<String, DownloadTagState>>()
            {
                @Override
                public boolean accept(Map.Entry<String, DownloadTagState> data)
                {
                    // States that reached 3 in the loop above are pruned here, after the loop, so
                    // the map is not changed while it is iterated; 3 is the value finish sets.
                    return data.getValue().getState() == 3;
                }
            });

            if (LogUtil.debug)
            {
                Log.i("DownloadEngine", "onDownloadEnd mDownloadTaskCache剩余:" + taskCache.size());
                Log.i("DownloadEngine", "onDownloadEnd mDownloadTagStateCache剩余:" + tagStateCache.size());
            }
        }
    }

    @Override
    public void onDownloadProgress(String tag, long bytesReceived, long bytes)
    {
        // The parameter named tag carries the task's URL, as DownloadTask passes it, and each
        // state matches it against its own URLs.
        synchronized (lock)
        {
            // 收到进度回调,可能是跟单一文件、多文件相关的Tag都要回调
            for (Map.Entry<String, DownloadTagState> entry : tagStateCache.entrySet())
            {
                DownloadTagState state = entry.getValue();
                state.onDownloadProgress(tag, bytesReceived, bytes);
            }
        }
    }

    @Override
    public void onDownloadStart(String url)
    {
        synchronized (lock)
        {
            // 可能一个url影响多个Tag
            for (Map.Entry<String, DownloadTagState> entry : tagStateCache.entrySet())
            {
                DownloadTagState state = entry.getValue();
                // A URL shared by several tags starts all of them; a multi-file state reacts only
                // to its first URL, a single-file state to every start.
                state.start(url);
            }
        }
    }

    /**
     * 真正提交任务给线程池
     *
     * @param request 提交的请求
     */
    public final void submitMultiRequest(MultiFileDownloadRequest request)
    {
        String dir;
        int groupId;

        // A request without its own directory takes both engine defaults, so directory and group
        // id always come from the same source.
        if (request.getDirectory() != null)
        {
            dir = request.getDirectory();
            groupId = request.getGroupId();
        }
        else
        {
            dir = defaultSavePath;
            groupId = defaultVersion;
        }

        List<String> urls = request.getUrls();
        // One DownloadRequest per URL, each with its own path from the resolver and every other
        // setting shared from the multi-file request.
        for (String url : urls)
        {
            DownloadRequest req = new DownloadRequest().setDownloadUrl(url)
                    .setFilePath(request.getPathResolver().resolve(url))
                    .setThreadCount(request.getThreadCount())
                    .setSpeedLimit(request.getSpeedLimit())
                    .setDirectory(dir)
                    .setGroupId(groupId)
                    .setBufferSize(request.getBufferSize())
                    .setPriority(request.getPriority())
                    .setRetryCount(request.getRetryCount())
                    .setResumable(request.isResumable());

            request.prepare();

            req.withCallback(null)
                    .setDownloaderFactory(request.getDownloaderFactory());

            // A URL that is cached and not cancelled returns the existing task, which keeps the
            // settings it was created with.
            DownloadTask task = getOrCreateTask(req, request);
            // The queued flag stops a task shared by several tags from being handed to the
            // executor twice; a task that replaced a cancelled one starts unqueued and is
            // executed.
            if (!task.isQueued())
            {
                task.setQueued(true);
                request.getExecutor().execute(task);
            }
        }
    }

    /**
     * 真正提交任务给线程池
     *
     * @param request 提交的请求
     */
    public final void submitSingleRequest(SingleFileDownloadRequest request)
    {
        String dir;
        int groupId;

        if (request.getDirectory() != null)
        {
            dir = request.getDirectory();
            groupId = request.getGroupId();
        }
        else
        {
            dir = defaultSavePath;
            groupId = defaultVersion;
        }

        String url = request.getUrl();
        DownloadRequest req = new DownloadRequest().setDownloadUrl(url)
                .setFilePath(request.getPathResolver().resolve(url))
                .setThreadCount(request.getThreadCount())
                .setSpeedLimit(request.getSpeedLimit())
                .setDirectory(dir)
                .setGroupId(groupId)
                .setBufferSize(request.getBufferSize())
                .setPriority(request.getPriority())
                .setRetryCount(request.getRetryCount())
                .setResumable(request.isResumable());

        request.prepare();

        req.withCallback(null)
                .setDownloaderFactory(request.getDownloaderFactory());

        DownloadTask task = getOrCreateTask(req, request);
        if (!task.isQueued())
        {
            task.setQueued(true);
            request.getExecutor().execute(task);
        }
    }

    /**
     * 创建或取已存在的任务
     *
     * @param request 请求
     * @param rawRequest 原始请求
     * @return 下载任务
     */
    public final DownloadTask getOrCreateTask(DownloadRequest request, DownloadRequestBase rawRequest)
    {
        synchronized (lock)
        {
            // Tasks are keyed by URL and states by tag, so two tags naming the same URL share one
            // task but keep separate states.
            DownloadTask downloadTask = taskCache.get(request.getDownloadUrl());
            DownloadTagState tagState = tagStateCache.get(rawRequest.getTag());

            // 缓存没有或已取消
            if (downloadTask == null || downloadTask.isCancelled())
            {
                // A cancelled task is replaced, so resubmitting a URL after cancelTag starts a
                // fresh download rather than reusing the cancelled one.
                downloadTask = DownloadTask.createTask(this, request);
                taskCache.put(request.getDownloadUrl(), downloadTask);
            }

            // An existing state for the tag is kept as is, even if the new request lists other
            // URLs; only attachListener is applied to it below.
            if (tagState == null)
            {
                if (rawRequest instanceof SingleFileDownloadRequest)
                {
                    SingleFileDownloadRequest req = (SingleFileDownloadRequest) rawRequest;
                    tagState = new SingleFileDownloadState(this, req.getTag(), req.getUrl());
                }
                else if (rawRequest instanceof MultiFileDownloadRequest)
                {
                    MultiFileDownloadRequest req = (MultiFileDownloadRequest) rawRequest;
                    tagState = new MultiFileDownloadState(this, req.getTag(), req.getUrls(), req.getTotalBytes());
                }
                else
                {
                    throw new IllegalArgumentException("Unknown download request!");
                }

                tagStateCache.put(tagState.getTag(), tagState);
            }

            // 附上回调
            tagState.attachListener(rawRequest.getDownloadListener());

            return downloadTask;
        }
    }

    @Override
    public void dispatchEnd(final String tag, final int result)
    {
        // Called from states while lock is held, so a listener must not block. The loop runs over
        // a copy, so a listener may change the listener set from inside its callback.
        for (final DownloadListener listener : new HashSet<DownloadListener>(listeners))
        {
            listener.onDownloadEnd(tag, result);
        }
    }

    @Override
    public void dispatchProgress(final String tag, final long downloadedBytes, final long totalBytes)
    {
        for (final DownloadListener listener : new HashSet<DownloadListener>(listeners))
        {
            listener.onDownloadProgress(tag, downloadedBytes, totalBytes);
        }
    }

    @Override
    public void dispatchStart(final String tag)
    {
        for (final DownloadListener listener : new HashSet<DownloadListener>(listeners))
        {
            listener.onDownloadStart(tag);
        }
    }

    @Override
    public int getStatus(String tag, String url, PathResolver resolver) {
        // Only the cache lookup is locked; the file check below runs outside the lock.
        synchronized (lock) {

            DownloadTagState tagState = tagStateCache.get(tag);
            if (tagState != null) {
                // 取下载状态
                return tagState.getState();
            }
        }

        // 文件存在且非空视为已下载完成
        File file = new File(resolver.resolve(url));

        // With no tag state, a file that exists with length above zero counts as 3, the finished
        // value; a missing or empty file counts as 0.
        return (file.exists() && file.length() > 0) ? 3 : 0;
    }

    @Override
    public int getStatus(String tag, List<String> urls, PathResolver resolver) {
        synchronized (lock) {

            DownloadTagState tagState = tagStateCache.get(tag);
            if (tagState != null) {
                // 取下载状态
                return tagState.getState();
            }
        }

        // 文件存在且非空视为已下载完成
        for (String url: urls) {
            File file = new File(resolver.resolve(url));
            // The first missing or empty file returns 0; all files present returns 3, and an empty
            // list skips the loop and also returns 3.
            if (!(file.exists() && file.length() > 0)) {
                return 0;
            }
        }

        return 3;
    }

    @Override
    public void cancelAll() {
        if (!ExecutorPools.isMainThread() || Thread.holdsLock(lock))
        {
            Runnable callback = new Runnable()
            {
                @Override
                public void run()
                {
                    cancelAll();
                }
            };

            UiHandler.getInstance().post(callback);
            return;
        }

        synchronized (lock)
        {
            // Each state gets attachListener(null); no task is cancelled and no state is removed
            // here.
            for (Map.Entry<String, DownloadTagState> entry : tagStateCache.entrySet())
            {
                DownloadTagState state = entry.getValue();
                state.attachListener(null);
            }
        }
    }

    @Override
    public void cancelTag(final String tag)
    {
        // Re-posted like the other entry points; this is how cancelTag called by a multi-file
        // state under the lock in onDownloadEnd runs later.
        if (!ExecutorPools.isMainThread() || Thread.holdsLock(lock))
        {
            Runnable callback = new Runnable()
            {
                @Override
                public void run()
                {
                    cancelTag(tag);
                }
            };

            UiHandler.getInstance().post(callback);
            return;
        }

        synchronized (lock)
        {
            // Removing the state first keeps it out of the check below, so only other tags can
            // keep a URL's task alive.
            DownloadTagState state = tagStateCache.remove(tag);
            if (state != null)
            {
                state.attachListener(null);

                List<String> pendingUrls = state.getTasks();
                Collection<DownloadTagState> states = tagStateCache.values();

                for (String url : pendingUrls)
                {
                    boolean isDownloading = false;

                    // 检查任务是否正被其他关联Tag下载
                    for (DownloadTagState item : states)
                    {
                        // Example: tags A and B both list URL u; cancelling A finds u in B's
                        // state, so u's task keeps running for B. If only A listed u, the task is
                        // removed and cancelled.
                        if (item.isDownloading(url))
                        {
                            isDownloading = true;
                            break;
                        }
                    }

                    if (!isDownloading)
                    {
                        DownloadTask downloadTask = taskCache.remove(url);
                        if (downloadTask != null)
                        {
                            // cancel only sets the flag the downloader receives; the task still
                            // reports its end through onDownloadEnd when the downloader returns.
                            downloadTask.cancel();
                        }
                    }
                }
            }
        }
    }
}
