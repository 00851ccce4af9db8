/*
 * Binds the in-app billing service callback interface descriptor to a weak reference and a
 * ResultReceiver, kept in public final fields.
 */
package com.android.billingclient.api;

import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzad;

import java.lang.ref.WeakReference;

public final class zzcf extends zzad {

    public final WeakReference zza;
    public final ResultReceiver zzb;


    public zzcf(WeakReference weakReference, ResultReceiver resultReceiver) {
        super("com.android.vending.billing.IInAppBillingServiceCallback", 2);
        this.zza = weakReference;
        this.zzb = resultReceiver;
    }

}
