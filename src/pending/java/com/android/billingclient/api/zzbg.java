/*
 * Runs when an async product details query times out. It first records the timeout through zzbs
 * with code 7. It then answers the listener with zzdc.zzk and a QueryProductDetailsResult built
 * from zzcd.zza for both arguments, so the caller always gets a non-null result object.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzcd;
import com.google.android.gms.internal.play_billing.zzjd;

public final class zzbg implements Runnable {
    public final BillingClientImpl zza;
    public final ProductDetailsResponseListener zzb;

    public zzbg(BillingClientImpl billingClientImpl, ProductDetailsResponseListener productDetailsResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = productDetailsResponseListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.zzbs(7, zzdc.zzk, zzjd.EXECUTE_ASYNC_TIMEOUT);
        // Reading the field forces the class to initialize first.
        com.google.android.gms.internal.play_billing.zzbu classInit = com.google.android.gms.internal.play_billing.zzbw.zza;
        // The listener is called on the thread that runs this Runnable, after the timeout has been
        // recorded.
        this.zzb.onProductDetailsResponse(zzdc.zzk, new QueryProductDetailsResult(zzcd.zza, zzcd.zza));
    }
}
