package bus;

import api.DownloadListener;
import app.download.DownloadManager;

/**
 * The editors' registry of download listeners on top of the download engine: a listener follows
 * one tag (a file's URL or a group's name), or every tag while it is registered.
 */
public abstract class AppBus {
    /**
     * Follows one tag; a tag already downloading or done reports its state to the listener at once.
     */
    public static void addDownloadListener(String tag, DownloadListener listener) {
        DownloadManager.getEngine().attachListener(tag, tag, listener);
    }

    public static void register(DownloadListener listener) {
        // A listener added here hears every tag until it is unregistered; pair each register with
        // an unregister.
        DownloadManager.getEngine().addListener(listener);
    }

    public static void unregister(DownloadListener listener) {
        DownloadManager.getEngine().removeListener(listener);
    }

    /**
     * Drops every per-tag listener; the downloads go on.
     */
    public static void release() {
        DownloadManager.getEngine().cancelAll();
    }
}
