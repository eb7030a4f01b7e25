/*
 * Caches traced outline paths by key. The first request for a key starts a background trace and
 * schedules one check 5000 ms later. Every request returns the stored Pair at once: its first
 * element is always false here, and its second is the Path or null.
 */
package app.outline;

import android.graphics.Bitmap;
import android.util.Pair;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.widget.library.UiHandler;

import app.concurrent.ExecutorPools;

import java.util.HashMap;
import java.util.Map;

public class OutlineCache {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * cache.
     */
    public static volatile OutlineCache instance;
    public Map outlines;

    public OutlineCache() {
        outlines = new HashMap();
    }

    public static OutlineCache getInstance() {
        if (instance == null) {
            synchronized (OutlineCache.class) {
                if (instance == null) {
                    instance = new OutlineCache();
                }
            }
        }
        return instance;
    }

    /**
     * The placeholder is stored before the trace starts, so a repeated key never starts a second
     * trace. At the check, a finished path replaces the placeholder; otherwise the task is
     * cancelled and the key keeps (false, null) for good. In both cases the view is asked to
     * refresh.
     */
    public Pair requestOutline(final CutoutEditView view, final String key, final Bitmap bitmap) {
        if (!outlines.containsKey(key)) {
            outlines.put(key, new Pair(false, null));
            final OutlineTask task = new OutlineTask(bitmap);
            ExecutorPools.getIoExecutor().execute(task);
            UiHandler.getInstance()
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (task.getPath() != null) {
                                        outlines.put(key, new Pair(false, task.getPath()));
                                    } else {
                                        task.cancel();
                                    }
                                    view.refreshOutlinePath();
                                }
                            },
                            5000);
        }
        return (Pair) outlines.get(key);
    }

}
