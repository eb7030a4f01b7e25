package api;

/**
 * A request for one URL; its tag names the download state that listeners follow.
 */
public class SingleFileDownloadRequest extends DownloadRequestBase {
    public String url;

    public String getUrl() {
        return url;
    }

    /**
     * Returns the subclass type, so chain it before the base setters.
     */
    public SingleFileDownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }
}
