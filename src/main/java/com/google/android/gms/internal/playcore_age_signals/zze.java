/*
 * Runnable whose run() calls the abstract zzb() and hands any Exception it throws to zza(), which
 * fails the attached completion source when there is one.
 */
package com.google.android.gms.internal.playcore_age_signals;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runnable task with an associated TaskCompletionSource for error handling.
 */
public abstract class zze implements Runnable {
    public final TaskCompletionSource zza;

    /**
     * With no completion source, exceptions caught in run() are dropped silently.
     */
    public zze() {
        this.zza = null;
    }

    public zze(TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }

    public abstract void zzb();

    @Override
    public final void run() {
        // Only Exception is caught, so Errors still propagate to whoever called run().
        try {
            zzb();
        } catch (Exception e) {
            zza(e);
        }
    }

    public void zza(Exception e) {
        TaskCompletionSource taskCompletionSource = this.zza;
        if (taskCompletionSource != null) {
            taskCompletionSource.trySetException(e);
        }
    }
}
