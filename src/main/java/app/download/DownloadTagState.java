package app.download;

import listener.DownloadListener;
import listener.DownloadTaskOwner;

import java.util.List;

/**
 * Keeps a tag's download state so a listener attached later gets the current state replayed.
 */
public abstract class DownloadTagState implements DownloadProgressListener {
    public final String mTag;
    public final DownloadTaskOwner mWorker;

    public int mState;
    /**
     * -1 until finish records a result.
     */
    public int mResult = -1;
    public DownloadListener mDownloadListener;
    public long totalBytes;
    public long downloadedBytes;

    public DownloadTagState(DownloadTaskOwner mWorker, String tag) {
        mTag = tag;
        mState = 1;
        this.mWorker = mWorker;
    }

    public int getState() {
        return mState;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Replays the current state: a finished download reports its end, a running one reports start
     * and, when both byte counts are positive, its progress.
     */
    public void attachListener(DownloadListener listener) {
        mDownloadListener = listener;
        // State 1: idle, 2: running, 3: finished
        if (mDownloadListener != null && mState != 1) {
            if (mState == 3) {
                mDownloadListener.onDownloadEnd(mTag, mResult);
            } else if (mState == 2) {
                mDownloadListener.onDownloadStart(mTag);
                if (totalBytes > 0 && downloadedBytes > 0) {
                    mDownloadListener.onDownloadProgress(mTag, downloadedBytes, totalBytes);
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
            "mTag='" + mTag + '\'' +
            "mState='" + mState + '\'' +
            "mResult='" + mResult + '\'' +
            "mDownloadListener='" + mDownloadListener + '\'' +
            '}';
    }
}
