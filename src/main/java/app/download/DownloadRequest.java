package app.download;

import api.TaskExecutor;

/**
 * Plain settings holder passed from the engine to the Downloader. Setters return this for
 * chaining.
 */
public class DownloadRequest
{
    /** 下载的URL地址 */
    public String downloadUrl;
    /** 文件保存路径 */
    public String filePath;
    /** 是否断点续传 */
    public boolean resumable;
    /** 线程数量 */
    public int threadCount;
    /** 缓冲区大小 */
    public int bufferSize;
    /** 优先级*/
    public int priority;
    /** 重试次数 */
    public int retryCount;

    /** 文件保存目录 */
    public String directory;
    /** 限速 */
    public long speedLimit;
    /** 目录组ID */
    public int groupId;

    /** 下载器工厂 */
    public DownloaderFactory downloaderFactory;

    public int getGroupId()
    {
        return groupId;
    }

    public DownloaderFactory getDownloaderFactory()
    {
        // Without an explicit factory, each call builds a new BasicDownloadTaskFactory.
        return downloaderFactory == null ?
            new BasicDownloadTaskFactory(): downloaderFactory;
    }

    /**
     * Gets the download url.
     *
     * @return the download url
     */
    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    /**
     * Gets the thread count.
     *
     * @return the thread count
     */
    public int getThreadCount()
    {
        return threadCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 回调不被保存，始终返回 null
     *
     * @return null
     */
    public TaskExecutor getFileCallback()
    {
        return null;
    }

    /**
     * Gets the filePath.
     *
     * @return the filePath
     */
    public String getFilePath()
    {
        return filePath;
    }

    /**
     * Gets the speed limit.
     *
     * @return the speed limit
     */
    public long getSpeedLimit()
    {
        return speedLimit;
    }

    /**
     * Gets the directory to save files.
     *
     * @return the directory
     */
    public String getDirectory()
    {
        return directory;
    }

    /**
     * 设置是否断点续传
     *
     * @param value the value
     * @return the download req
     */
    public DownloadRequest setResumable(boolean value)
    {
        this.resumable = value;
        return this;
    }

    /**
     * 设置优先级
     *
     * @param priority the priority
     * @return the download req
     */
    public DownloadRequest setPriority(int priority)
    {
        this.priority = priority;
        return this;
    }

    /**
     * Sets the group id.
     *
     * @param groupId the group id
     * @return the download req
     */
    public DownloadRequest setGroupId(int groupId)
    {
        this.groupId = groupId;
        return this;
    }

    /**
     * Sets the downloader factory.
     *
     * @param factory the factory
     * @return the download req
     */
    public DownloadRequest setDownloaderFactory(DownloaderFactory factory)
    {
        this.downloaderFactory = factory;
        return this;
    }

    /**
     * 设置下载地址
     *
     * @param value the value
     * @return the download req
     */
    public DownloadRequest setDownloadUrl(String value)
    {
        this.downloadUrl = value;
        return this;
    }

    /**
     * 设置缓冲大小
     *
     * @param value the value
     * @return the download req
     */
    public DownloadRequest setBufferSize(int value)
    {
        this.bufferSize = value;
        return this;
    }

    /**
     * 设置并发线程数量
     *
     * @param value the value
     * @return the download req
     */
    public DownloadRequest setThreadCount(int value)
    {
        this.threadCount = value;
        return this;
    }

    /**
     * 设置重试次数
     *
     * @param value the value
     * @return the download req
     */
    public DownloadRequest setRetryCount(int value)
    {
        this.retryCount = value;
        return this;
    }

    public DownloadRequest setFilePath(String value)
    {
        this.filePath = value;
        return this;
    }

    public DownloadRequest setSpeedLimit(long value)
    {
        this.speedLimit = value;
        return this;
    }

    /**
     * 结果回调，传入的回调不被保存
     *
     * @param callback the callback
     * @return the download req
     */
    public DownloadRequest withCallback(TaskExecutor callback)
    {
        return this;
    }

    /**
     * 设置保存目录
     *
     * @param value the value
     * @return the download req
     */
    public DownloadRequest setDirectory(String value)
    {
        this.directory = value;
        return this;
    }

    public boolean isResumable() {
        return resumable;
    }

    /**
     * Makes the folder of the file path before the download writes there.
     */
    public void prepare() {
        java.io.File parent = new java.io.File(filePath).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    /**
     * Only http(s) downloads come from a server worth naming in debug builds.
     */
    public boolean shouldCheckServer() {
        return downloadUrl != null && downloadUrl.startsWith("http");
    }
}
