/*
 * Creates the library's worker threads. Each thread comes from the default factory and is named
 * "PlayBillingLibrary-" plus a counter.
 */
package com.android.billingclient.api;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class zzbl implements ThreadFactory {
    public final ThreadFactory zza;
    public final AtomicInteger zzb = new AtomicInteger(1);

    public zzbl(BillingClientImpl billingClientImpl) {
        Objects.requireNonNull(billingClientImpl);
        this.zza = Executors.defaultThreadFactory();
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(final Runnable runnable) {
        final AtomicInteger atomicInteger = this.zzb;
        Thread newThread = this.zza.newThread(runnable);
        // The counter starts at 1, so the first thread is PlayBillingLibrary-1. getAndIncrement is
        // atomic, so threads created at the same time still get distinct numbers.
        newThread.setName("PlayBillingLibrary-" + atomicInteger.getAndIncrement());
        return newThread;
    }
}
