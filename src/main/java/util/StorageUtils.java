package util;

import com.widget.library.ActivityTracker;

/**
 * Free storage where the app keeps its editing files.
 */
public abstract class StorageUtils {

    /**
     * Bytes free for the app in its files folder.
     */
    public static long getAvailableSize() {
        return ActivityTracker.getInstance().getApplication().getFilesDir().getUsableSpace();
    }
}
