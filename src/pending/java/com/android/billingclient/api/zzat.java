/*
 * Answers a pending launch-external-link request with a timeout failure by passing zzdc.zzk and
 * EXECUTE_ASYNC_TIMEOUT, with no exception, to zzaZ, the same reporting method zzas uses for its
 * failures.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjd;

public final class zzat implements Runnable {
    public final BillingClientImpl zza;
    public final LaunchExternalLinkResponseListener zzb;

    public zzat(BillingClientImpl billingClientImpl, LaunchExternalLinkResponseListener launchExternalLinkResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = launchExternalLinkResponseListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingClientImpl billingClientImpl = this.zza;
        billingClientImpl.zzaZ(this.zzb, zzdc.zzk, zzjd.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
