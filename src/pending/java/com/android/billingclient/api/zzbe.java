/*
 * Runs when an async external offer reporting details request times out. It passes zzdc.zzk and
 * EXECUTE_ASYNC_TIMEOUT to the listener through the client's zzaV, with no exception attached.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjd;

public final class zzbe implements Runnable {
    public final BillingClientImpl zza;
    public final ExternalOfferReportingDetailsListener zzb;

    public zzbe(BillingClientImpl billingClientImpl, ExternalOfferReportingDetailsListener externalOfferReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = externalOfferReportingDetailsListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.zzaV(this.zzb, zzdc.zzk, zzjd.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
