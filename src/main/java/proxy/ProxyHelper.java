package proxy;

import android.os.Environment;

import java.io.File;

/**
 * Checks the folder that a download is saved in. resolve gives 1 when the folder can be made and
 * written, and 2 when storage refuses it; the check runs before a download only while external
 * storage is not mounted, and otherwise after a failed download, to tell a storage fault from a
 * network one.
 */
public abstract class ProxyHelper {
    public static boolean isEnabled() {
        // True for every state but mounted, including removed, shared and read-only.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int resolve(int groupId, String directory) {
        File dir = new File(directory);
        // mkdirs is tried only when the folder is missing. A folder that exists but cannot be
        // written to also gives 2.
        if (!dir.exists() && !dir.mkdirs()) {
            return 2;
        }
        return dir.canWrite() ? 1 : 2;
    }
}
