/*
 * Handles a newly connected binder: turns it into an IAgeSignalsService, stores it on the owner's
 * connection, registers the connection's death recipient, and then runs every task queued while
 * waiting. A failed link is only logged, so the queued tasks still run afterwards.
 */
package com.google.android.gms.internal.playcore_age_signals;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.play.agesignals.protocol.IAgeSignalsService;
import com.google.android.play.agesignals.protocol.IAgeSignalsService$Stub;
import com.google.android.play.agesignals.protocol.IAgeSignalsService$Stub$Proxy;
import com.google.common.base.Joiner;

import java.util.Iterator;
import java.util.Objects;

/**
 * Task to run when the service is connected: wraps the binder as the service,
 * links to its death and runs the pending tasks.
 */
public final class zzk extends zze {
    public final IBinder zza;
    public final zzm zzb;

    public zzk(zzm owner, IBinder binder) {
        // The no-argument super constructor leaves no completion source, so exceptions thrown by
        // zzb() are swallowed by run().
        super();
        this.zza = binder;
        Objects.requireNonNull(owner);
        this.zzb = owner;
    }

    @Override
    public final void zzb() {

        IAgeSignalsService ageSignalsService;
        int i = IAgeSignalsService$Stub.$r8$clinit;
        IBinder binder = this.zza;
        if (binder == null) {
            ageSignalsService = null;
        } else {
            // queryLocalInterface yields the object directly when the service lives in this
            // process; otherwise calls go through a proxy over the binder.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.play.agesignals.protocol.IAgeSignalsService");
            if (localInterface instanceof IAgeSignalsService) {
                ageSignalsService = (IAgeSignalsService) localInterface;
            } else {
                ageSignalsService = new IAgeSignalsService$Stub$Proxy(binder);
            }
        }

        zzo connection = (zzo) this.zzb.zza;
        connection.zzn = ageSignalsService;
        Object[] objArr = new Object[0];
        Joiner logger = connection.zzc;
        logger.zzc("linkToDeath", objArr);
        try {
            connection.zzn.asBinder().linkToDeath(connection.zzk, 0);
        } catch (RemoteException e) {
            Object[] objArr2 = new Object[0];
            // Priority 6 is Log.ERROR; the message is formatted only when that level is enabled
            // for the PlayCore tag.
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", Joiner.zze(logger.separator, "linkToDeath failed", objArr2), e);
            }
        }
        connection.zzh = false;
        // Queued tasks run in order on this thread, after the service is set, so each can use
        // connection.zzn.
        Iterator<Runnable> it = connection.zze.iterator();
        while (it.hasNext()) {
            it.next().run();
        }
        // Clearing after the loop means the tasks run here are not run again by a later connect or
        // binder death.
        connection.zze.clear();
    }
}
