/*
 * Wraps another Downloader and lets ProxyHelper's answer for this type and key change what a
 * download returns.
 */
package app.download;

import com.widget.library.BooleanFlag;

import proxy.ProxyHelper;

public class DownloadTaskDecorator implements Downloader {
    public final int type;
    public final Downloader delegate;
    public final String key;

    public DownloadTaskDecorator(Downloader delegate, int type, String key) {
        this.delegate = delegate;
        this.type = type;
        this.key = key;
    }

    @Override
    public int execute(DownloadRequest downloadRequest, BooleanFlag cancelFlag,
                       DownloadProgressListener listener) {
        // With the proxy enabled, the check comes first: an answer of 2 returns 2 without
        // downloading, 1 runs the delegate, and any other answer fails with 1.
        if (ProxyHelper.isEnabled()) {
            int result = ProxyHelper.resolve(type, key);
            if (result == 2) {
                return 2;
            }
            if (result == 1) {
                return delegate.execute(downloadRequest, cancelFlag, listener);
            }
            return 1;
        }
        // With the proxy disabled, the delegate runs first. Only a result of 1 consults
        // ProxyHelper, and it becomes 2 when the answer is 2.
        int result = delegate.execute(downloadRequest, cancelFlag, listener);
        if (result == 1
                && ProxyHelper.resolve(type, key) == 2) {
            return 2;
        }
        return result;
    }
}
