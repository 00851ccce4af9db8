/*
 * Handles an acknowledge timeout. It logs zzdc.zzk with EXECUTE_ASYNC_TIMEOUT through zzbs using
 * code 3, the same code the acknowledge Callable uses for its early failures. It then passes that
 * same BillingResult to the listener.
 */
package com.android.billingclient.api;

public final class zzak implements Runnable {
    public final BillingClientImpl zza;
    public final AcknowledgePurchaseResponseListener zzb;

    public zzak(BillingClientImpl billingClientImpl, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = acknowledgePurchaseResponseListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingClientImpl billingClientImpl = this.zza;
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = this.zzb;
        BillingResult billingResult = zzdc.zzk;
        billingClientImpl.zzbs(3, billingResult, com.google.android.gms.internal.play_billing.zzjd.EXECUTE_ASYNC_TIMEOUT);
        acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(billingResult);
    }
}
