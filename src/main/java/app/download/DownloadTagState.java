/*
 * Holds the status of one tagged download and replays it to a listener that attaches late. Nothing
 * here changes state, result or the byte counts after construction; they are public for other code
 * to set. state starts at 1 and result at -1. Subclasses supply task bookkeeping through the
 * abstract methods.
 */
package app.download;

import api.DownloadEngineApi;
import api.DownloadListener;

import java.util.List;

public abstract class DownloadTagState implements DownloadProgressListener {
    public final String tag;
    public final DownloadEngineApi owner;

    public int state;
    public int result = -1;
    public DownloadListener downloadListener;
    public long totalBytes;
    public long downloadedBytes;

    public DownloadTagState(DownloadEngineApi owner, String tag) {
        this.tag = tag;
        state = 1;
        this.owner = owner;
    }

    public int getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    /**
     * A late listener gets the events it missed. A finished tag sends onDownloadEnd with the
     * stored result. A running tag sends onDownloadStart, plus one progress call when both byte
     * counts are positive. Idle tags and a null listener get nothing.
     */
    public void attachListener(DownloadListener listener) {
        downloadListener = listener;
        // State 1: idle, 2: running, 3: finished
        if (downloadListener != null && state != 1) {
            if (state == 3) {
                downloadListener.onDownloadEnd(tag, result);
            } else if (state == 2) {
                downloadListener.onDownloadStart(tag);
                if (totalBytes > 0 && downloadedBytes > 0) {
                    downloadListener.onDownloadProgress(tag, downloadedBytes, totalBytes);
                }
            }
        }
    }

    public abstract boolean isDownloading(String downTag);

    public abstract void finish(String filePath, int result);

    public abstract void start(String taskTag);

    public abstract List getTasks();

    @Override
    public String toString() {
        return "DownloadTagState{" +
            "mTag='" + tag + '\'' +
            "state='" + state + '\'' +
            "result='" + result + '\'' +
            "downloadListener='" + downloadListener + '\'' +
            '}';
    }
}
