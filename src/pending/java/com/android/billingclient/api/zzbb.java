/*
 * Answers a pending consume request with a timeout failure: it records zzdc.zzk with
 * EXECUTE_ASYNC_TIMEOUT through zzbs, passing 4, and then gives the listener that same result.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjd;

public final class zzbb implements Runnable {
    public final BillingClientImpl zza;
    public final ConsumeResponseListener zzb;
    public final ConsumeParams zzc;

    public zzbb(BillingClientImpl billingClientImpl, ConsumeResponseListener consumeResponseListener, ConsumeParams consumeParams) {
        this.zza = billingClientImpl;
        this.zzb = consumeResponseListener;
        this.zzc = consumeParams;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingClientImpl billingClientImpl = this.zza;
        ConsumeResponseListener consumeResponseListener = this.zzb;
        ConsumeParams consumeParams = this.zzc;
        zzjd failureReason = zzjd.EXECUTE_ASYNC_TIMEOUT;
        BillingResult billingResult = zzdc.zzk;
        billingClientImpl.zzbs(4, billingResult, failureReason);
        // The purchase token is read from the ConsumeParams kept by the constructor, so the
        // listener can tell which purchase the timeout belongs to.
        consumeResponseListener.onConsumeResponse(billingResult, consumeParams.getPurchaseToken());
    }
}
