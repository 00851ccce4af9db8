/*
 * Answers a pending billing-config request with a timeout failure: zzdc.zzk and
 * EXECUTE_ASYNC_TIMEOUT are passed to zzbs with 13, the value zzaq also uses, and the listener
 * then gets that result and a null config.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjd;

public final class zzar implements Runnable {
    public final BillingClientImpl zza;
    public final BillingConfigResponseListener zzb;

    public zzar(BillingClientImpl billingClientImpl, BillingConfigResponseListener billingConfigResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = billingConfigResponseListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingClientImpl billingClientImpl = this.zza;
        BillingConfigResponseListener billingConfigResponseListener = this.zzb;
        zzjd failureReason = zzjd.EXECUTE_ASYNC_TIMEOUT;
        BillingResult billingResult = zzdc.zzk;
        billingClientImpl.zzbs(13, billingResult, failureReason);
        billingConfigResponseListener.onBillingConfigResponse(billingResult, null);
    }
}
