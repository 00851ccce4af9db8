/*
 * Plays two roles depending on the constructor: a connectivity monitor and a counted looper
 * holder. Built from a Context, it listens for connectivity-change broadcasts, keeps the last
 * network type in zzc under the zzd lock, and pushes each change to weakly held listeners in zzb.
 * getInstance shares one such monitor process-wide. releaseLooper instead treats zzc as a use
 * count guarded by zza and quits the HandlerThread in zzd at zero.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter$$ExternalSyntheticLambda0;
import com.google.android.exoplayer2.util.Util;

import io.bidmachine.media3.common.util.Log;
import io.bidmachine.rendering.internal.x$a;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class zzcg {

    /**
     * Current network type for the monitor, or the remaining use count for releaseLooper.
     */
    public int zzc;

    // Lock object, or the main-thread handler when built from a Context.
    public final Object zza;

    // Observer list (weak references to listeners).
    public Object zzb;
    // Lock for zzc, or the looper's HandlerThread.
    public Object zzd;

    public static zzcg staticInstance;

    /**
     * Here zzd holds the name string and zza the items list, not a lock or thread.
     */
    public zzcg(int value, String name, ArrayList items, ArrayList observers) {
        this.zzc = value; this.zzd = name; this.zza = items;
        this.zzb = observers;
    }

    public zzcg() {
        this.zza = new Object();
        this.zzb = null;
        this.zzd = null;
        this.zzc = 0;
    }

    public zzcg(Context context)
    {
        this.zza = new Handler(Looper.getMainLooper());
        this.zzb = new CopyOnWriteArrayList<>();
        this.zzd = new Object();
        this.zzc = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        Util.registerReceiverNotExported(context, new x$a(this, 10), intentFilter);
    }

    // Stores the new network type and notifies live listeners, dropping cleared references.
    public static void _access$200(zzcg monitor, int networkType) {
        // An equal type returns early, so two broadcasts both reporting type 2 notify listeners
        // only once.
        synchronized (monitor.zzd) {
            if (monitor.zzc == networkType) {
                return;
            }
            monitor.zzc = networkType;
        }
        // Listeners run outside the lock; the copy-on-write iterator walks a snapshot, so removing
        // a cleared reference mid-loop is allowed.
        Iterator iterator = ((CopyOnWriteArrayList) monitor.zzb).iterator();
        while (iterator.hasNext()) {
            Reference reference = (WeakReference) iterator.next();
            DefaultBandwidthMeter$$ExternalSyntheticLambda0 listener = (DefaultBandwidthMeter$$ExternalSyntheticLambda0) reference.get();
            if (listener != null) {
                listener.onNetworkTypeChanged(networkType);
                continue;
            }
            ((CopyOnWriteArrayList) monitor.zzb).remove(reference);
        }
    }

    /**
     * Class-level synchronization keeps concurrent first calls from creating two monitors.
     */
    public static synchronized zzcg getInstance(Context context) {
        if (zzcg.staticInstance == null) {
            zzcg.staticInstance = new zzcg(context);
        }
        return zzcg.staticInstance;
    }

    public int getNetworkType(){
        synchronized (this.zzd) {
            return this.zzc;
        }
    }

    public void releaseLooper() {
        synchronized (this.zza) {
            // A call with the count already at zero fails this state check instead of going
            // negative.
            Log.checkState(this.zzc > 0);
            int i = this.zzc - 1;
            this.zzc = i;
            if (i == 0) {
                HandlerThread handlerThread = (HandlerThread) this.zzd;
                if (handlerThread != null) {
                    handlerThread.quit();
                    this.zzd = null;
                    this.zzb = null;
                }
            }
        }
    }

}
