/*
 * Thread pool that only forwards its constructor arguments to ThreadPoolExecutor and adds no
 * behavior of its own.
 */
package io.bidmachine;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AdThreadPool extends ThreadPoolExecutor {

    /**
     * Public and volatile, so callers can set this shared instance and every thread then sees the
     * write.
     */
    public static volatile AdThreadPool instance;

    public AdThreadPool(int corePoolSize, int maximumPoolSize,
                        long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

}
