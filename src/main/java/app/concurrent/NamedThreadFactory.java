/*
 * Names each new thread with the prefix, a dash and a per-factory counter.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    public int threadCount;
    public String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public Thread newThread(Runnable r)
    {
        // With prefix l-net, threads come out as l-net-0, l-net-1, l-net-2.
        return new Thread(r, (new StringBuilder()).append(namePrefix).append("-").append(threadCount++).toString());
    }
}
