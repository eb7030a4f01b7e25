package api;

import java.util.List;

/**
 * A request for several URLs under one tag, which ends when all are saved or one fails. A total
 * of 0 bytes makes progress count files.
 */
public class MultiFileDownloadRequest extends DownloadRequestBase {
    public List<String> urls;
    /**
     * There is no setter, so this stays 0 and progress counts files instead of bytes.
     */
    public long totalBytes;

    public List<String> getUrls() {
        return urls;
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes to it are seen.
     */
    public MultiFileDownloadRequest setUrls(List<String> urls) {
        this.urls = urls;
        return this;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
