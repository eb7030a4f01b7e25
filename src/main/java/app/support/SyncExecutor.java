/*
 * Lazily creates one shared executor with a single worker thread, a DedupBlockingQueue, and
 * threads from a NamedThreadFactory given the name "l-sync".
 */
package app.support;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.concurrent.DedupBlockingQueue;
import app.concurrent.ExecutorPools;
import app.concurrent.NamedThreadFactory;

/**
 * The type Sync executor.
 */
public abstract class SyncExecutor {

    public static ThreadPoolExecutor executor;

    /**
     * Gets executor.
     *
     * @return the executor
     */
    public static Executor getExecutor() {
        // Creation is double-checked under a class lock, so concurrent first calls end with one
        // pool, and at most one task runs at a time.
        if (executor == null) {
            synchronized (ExecutorPools.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES,
                            new DedupBlockingQueue(), new NamedThreadFactory("l-sync"));
                }
            }
        }
        return executor;
    }

}
