/*
 * Delivers a BillingResult with a null purchase list to the PurchasesUpdatedListener held in the
 * client's zzf.zzb field. When that field is null, it only logs a warning, so no listener is
 * called.
 */
package com.android.billingclient.api;

public final class zzan implements Runnable {
    public final BillingClientImpl zza;
    public final BillingResult zzb;

    public zzan(BillingClientImpl billingClientImpl, BillingResult billingResult) {
        this.zza = billingClientImpl;
        this.zzb = billingResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingClientImpl billingClientImpl = this.zza;
        BillingResult billingResult = this.zzb;
        if (((PurchasesUpdatedListener) billingClientImpl.zzf.zzb) != null) {
            ((PurchasesUpdatedListener) billingClientImpl.zzf.zzb).onPurchasesUpdated(billingResult, null);
        } else {
            com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "No valid listener is set in BroadcastManager");
        }
    }
}
