/*
 * Sends a caller-supplied Bundle to the billing service through zzs and always returns null. The
 * reply goes to a zzcf callback that holds the activity weakly, together with the ResultReceiver.
 * No listener is involved, so every failure is reported only through the client's zzbb.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzjd;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class zzbh implements Callable {
    public final Activity zzc;
    public final Bundle zzb;
    public final BillingClientImpl zza;
    public final ResultReceiver zzd;

    public zzbh(BillingClientImpl billingClientImpl, Bundle bundle, Activity activity, ResultReceiver resultReceiver) {
        this.zza = billingClientImpl;
        this.zzb = bundle;
        this.zzc = activity;
        this.zzd = resultReceiver;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClient = this.zza;
        try {
            com.google.android.gms.internal.play_billing.zzap service;
            // The binding is copied under the client's lock, so the null check and the call use
            // the same reference even if the binding is reset at the same time.
            synchronized (billingClient.zza) {
                service = billingClient.zzi;
            }
            if (service == null) {
                // An unbound service and a dead service both report -1, while any other exception
                // reports 6. The reason code tells the unbound case apart from the dead-service
                // case.
                billingClient.zzbb(-1, zzjd.SERVICE_RESET_TO_NULL, null);
            } else {
                String packageName = billingClient.zzg.getPackageName();
                zzcf callback = new zzcf(new WeakReference<>(this.zzc), this.zzd);
                ((com.google.android.gms.internal.play_billing.zzan) service).zzs(packageName, this.zzb, callback);
            }
        } catch (DeadObjectException e) {
            billingClient.zzbb(-1, zzjd.SERVICE_CALL_EXCEPTION, e);
        } catch (Exception e) {
            billingClient.zzbb(6, zzjd.SERVICE_CALL_EXCEPTION, e);
        }
        return null;
    }
}
