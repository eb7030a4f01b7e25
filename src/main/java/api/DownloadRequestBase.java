package api;

import app.concurrent.ExecutorPools;
import app.download.BasicDownloadTaskFactory;
import app.download.DownloaderFactory;

/**
 * Settings shared by single and multi file requests: the tag that states and listeners are keyed
 * by, where files go and how they are fetched. Setters return this for chaining.
 */
public abstract class DownloadRequestBase {
    public String tag;
    public DownloadListener downloadListener;
    public PathResolver pathResolver;
    public String directory;
    public int groupId;
    public int threadCount;
    public long speedLimit;
    /**
     * Defaults to 8192 bytes; with no setter, only a direct field write changes it.
     */
    public int bufferSize = 8192;
    public int priority;
    /**
     * Defaults to 1; like the buffer size, it has no setter.
     */
    public int retryCount = 1;
    public boolean resumable;
    public DownloaderFactory downloaderFactory;
    public TaskExecutor executor;

    public String getTag() {
        return tag;
    }

    /**
     * Base setters return DownloadRequestBase, so a subclass setter such as setUrl must come first
     * in a chain.
     */
    public DownloadRequestBase setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public DownloadRequestBase setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    public PathResolver getPathResolver() {
        return pathResolver;
    }

    public DownloadRequestBase setPathResolver(PathResolver resolver) {
        this.pathResolver = resolver;
        return this;
    }

    public String getDirectory() {
        return directory;
    }

    public DownloadRequestBase setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public DownloadRequestBase setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public long getSpeedLimit() {
        return speedLimit;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getPriority() {
        return priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isResumable() {
        return resumable;
    }

    public DownloadRequestBase setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    public DownloaderFactory getDownloaderFactory() {
        // When unset, each call builds a new BasicDownloadTaskFactory and the field stays null.
        return downloaderFactory == null ? new BasicDownloadTaskFactory() : downloaderFactory;
    }

    /**
     * Runs the tasks on the shared network pool unless another executor was set.
     */
    public TaskExecutor getExecutor() {
        if (executor == null) {
            // When unset, each call returns a new wrapper, and the network pool is fetched only
            // when a task is executed.
            return new TaskExecutor() {
                @Override
                public void execute(Runnable task) {
                    ExecutorPools.getNetExecutor().execute(task);
                }
            };
        }
        return executor;
    }

    /**
     * Makes the folder that the request's files are saved in, once per submitted URL.
     */
    public void prepare() {
        // A null directory skips folder creation; a false result from mkdirs, for an existing or
        // unmakeable folder, is ignored.
        if (directory != null) {
            new java.io.File(directory).mkdirs();
        }
    }
}
