/*
 * Death recipient that, when the service binder dies, fails all work waiting on the connection
 * held in zza. Queued zze tasks are failed through their zza(), which reaches a completion source
 * only if the task has one, and the queue is then emptied. Afterwards, under the zzg lock, every
 * pending completion source in zzf gets a RemoteException naming the service, and that list is
 * cleared.
 */
package com.google.android.gms.internal.playcore_age_signals;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Iterator;

/**
 * Binder death listener for IAgeSignalsService.
 * When the binder dies, all pending tasks and completion sources are
 * failed with a RemoteException.
 */
public final class zzf implements IBinder.DeathRecipient {
    public final zzo zza;

    public zzf(zzo serviceConnection) {
        this.zza = serviceConnection;
    }

    @Override
    public final void binderDied() {
        zzo connection = this.zza;
        connection.zzc.zzc("reportBinderDeath");
        if (connection.zzj.get() != null) {
            throw new ClassCastException();
        }
        connection.zzc.zzc("%s : Binder has died.", connection.zzd);
        // The task queue is walked and cleared outside the zzg lock, unlike zzf below.
        Iterator<zze> it = connection.zze.iterator();
        while (it.hasNext()) {
            String serviceName = String.valueOf(connection.zzd);
            it.next().zza(new RemoteException(serviceName.concat(" : Binder has died.")));
        }
        // Clearing after the loop empties the queue even of tasks that had no completion source to
        // fail.
        connection.zze.clear();
        synchronized (connection.zzg) {
            Iterator<TaskCompletionSource> it2 = connection.zzf.iterator();
            while (it2.hasNext()) {
                String serviceName = String.valueOf(connection.zzd);
                // trySetException leaves already completed sources unchanged, so results set
                // earlier are kept.
                it2.next().trySetException(new RemoteException(serviceName.concat(" : Binder has died.")));
            }
            connection.zzf.clear();
        }
    }
}
