/*
 * Both modes run as zze tasks with no completion source of their own, so an exception from zzb()
 * is caught by run() and goes nowhere. The object held in zza decides the mode at run time: a zzm
 * owner selects the unlink path, while a connection selects the reference-counted release.
 */
package com.google.android.gms.internal.playcore_age_signals;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Iterator;
import java.util.Objects;

/**
 * Either unlinks the service binder from death notifications, or releases
 * one binding session and, when none remain, unbinds from the service and
 * fails the pending completion sources.
 */
public final class zzi extends zze {
    public final Object zza;

    public zzi(zzo serviceConnection) {
        Objects.requireNonNull(serviceConnection);
        this.zza = serviceConnection;
    }

    public zzi(zzm owner) {
        Objects.requireNonNull(owner);
        this.zza = owner;
    }

    @Override
    public final void zzb() {
        Object obj = this.zza;
        if (obj instanceof zzm) {
            // The owner's zza is taken to be the connection; the cast fails if it holds anything
            // else.
            zzo connection = (zzo) ((zzm) obj).zza;
            connection.zzc.zzc("unlinkToDeath");
            connection.zzn.asBinder().unlinkToDeath(connection.zzk, 0);
            connection.zzn = null;
            connection.zzh = false;
            return;
        }
        zzo connection = (zzo) obj;
        // Holding zzg keeps the count check, the unbind and the clearing of zzf atomic with
        // binderDied's handling of zzf.
        synchronized (connection.zzg) {
            // The counter is decremented only when positive, so it never drops below zero.
            // Example: 2 becomes 1 and the binding stays; 1 becomes 0, or 0 stays 0, and the else
            // branch unbinds.
            if (connection.zzl.get() > 0 && connection.zzl.decrementAndGet() > 0) {
                connection.zzc.zzc("Leaving the connection open for other ongoing calls.");
            } else {
                // Skipped when no service is held, but pending sources are still failed below.
                if (connection.zzn != null) {
                    connection.zzc.zzc("Unbind from service.");
                    connection.zzb.unbindService(connection.zzm);
                    connection.zzh = false;
                    connection.zzn = null;
                    connection.zzm = null;
                }
                Iterator<TaskCompletionSource> it = connection.zzf.iterator();
                while (it.hasNext()) {
                    String serviceName = String.valueOf(connection.zzd);
                    it.next().trySetException(new RemoteException(serviceName.concat(" : Binder has died.")));
                }
                // Clearing after the loop leaves no source to be failed a second time by
                // binderDied.
                connection.zzf.clear();
            }
        }
    }
}
