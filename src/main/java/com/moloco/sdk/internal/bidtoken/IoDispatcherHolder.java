package com.moloco.sdk.internal.bidtoken;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Holder for the IO Dispatcher.
 */
public abstract class IoDispatcherHolder {
    /**
     * Assigned once in the static block below; every reader sees the same scheduler instance.
     */
    public static final DefaultIoScheduler ioScheduler;

    static {
        // Loads the default dispatcher before the IO scheduler is read.
        CoroutineDispatcher scheduler = Dispatchers.getDefault();
        ioScheduler = DefaultIoScheduler.INSTANCE;
    }
}
