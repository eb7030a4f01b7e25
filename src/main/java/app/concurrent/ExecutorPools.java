/*
 * Hands out three lazily created, fixed-size thread pools, each with its own thread-name prefix,
 * and checks whether the caller runs on the Android main thread. Each getter builds its pool once
 * under the class lock using double-checked locking, then returns that same pool on later calls.
 */
package app.concurrent;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorPools {

    public static ThreadPoolExecutor netImageExecutor;
    public static ThreadPoolExecutor ioExecutor;
    public static ThreadPoolExecutor netExecutor;

    public static Executor getIoExecutor() {
        if(ioExecutor == null) {
            synchronized (ExecutorPools.class) {
                if(ioExecutor == null) {
                    // Core and maximum sizes are both 3 and the queue is unbounded, so surplus
                    // tasks wait in the queue instead of adding threads, and the one-minute
                    // keep-alive never applies because no thread exceeds the core count.
                    ioExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES,
                            new LinkedBlockingQueue(),
                            new NamedThreadFactory("l-io"));
                }
            }
        }
        return ioExecutor;
    }

    public static boolean isMainThread() {
        // Compares against the thread owned by the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return true;
        }
        return false;
    }

    public static Executor getNetExecutor() {
        if(netExecutor == null) {
            synchronized (ExecutorPools.class) {
                if(netExecutor == null) {
                    netExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES,
                            new LinkedBlockingQueue(),
                            new NamedThreadFactory("l-net"));
                }
            }
        }
        return netExecutor;
    }

    public static Executor getNetImageExecutor() {
        if(netImageExecutor == null) {
            synchronized (ExecutorPools.class) {
                if(netImageExecutor == null) {
                     netImageExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES,
                            new LinkedBlockingQueue(),
                            new NamedThreadFactory("l-netImage"));
                }
            }
        }
        return netImageExecutor;
    }
}
