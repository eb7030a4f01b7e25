/*
 * Empties the pending-finisher collection in android.app.QueuedWork, which is looked up once by
 * reflection and cached in a static field; FlushingCallback calls it.
 */
package app.prefs;

import com.widget.library.ReflectUtils;
import com.widget.library.VersionUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class QueuedWorkFlusher
{
    public static Collection pendingWorkQueue;
    public static boolean reflectionEnabled;
    
    static {
        QueuedWorkFlusher.reflectionEnabled = true;
    }
    
    // Clears QueuedWork's pending finishers; the queue is looked up once by reflection
    public static void flushPendingWork() {
        // A null result without an exception leaves reflection enabled, so the next call looks
        // again.
        if (QueuedWorkFlusher.pendingWorkQueue == null && QueuedWorkFlusher.reflectionEnabled) {
            try {
                // The field name and collection type differ by platform version.
                if (VersionUtil.isAtLeast(26)) {
                    QueuedWorkFlusher.pendingWorkQueue = (LinkedList)ReflectUtils.getStaticFieldValueByName("android.app.QueuedWork", "sFinishers");
                }
                else {
                    QueuedWorkFlusher.pendingWorkQueue = (ConcurrentLinkedQueue)ReflectUtils.getStaticFieldValueByName("android.app.QueuedWork", "sPendingWorkFinishers");
                }
            }
            catch (Exception ex) {
                // Any failure, including a cast mismatch, disables reflection, so the lookup is
                // never retried.
                QueuedWorkFlusher.reflectionEnabled = false;
            }
        }
        if (QueuedWorkFlusher.pendingWorkQueue != null) {
            QueuedWorkFlusher.pendingWorkQueue.clear();
        }
    }
}
