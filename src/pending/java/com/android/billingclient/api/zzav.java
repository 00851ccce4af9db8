/*
 * Answers a pending alternative-billing-only reporting-details request with a timeout failure,
 * passing zzdc.zzk and EXECUTE_ASYNC_TIMEOUT with no exception to zzaT, the same method zzau uses
 * for its failures.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjd;

public final class zzav implements Runnable {
    public final BillingClientImpl zza;
    public final AlternativeBillingOnlyReportingDetailsListener zzb;

    public zzav(BillingClientImpl billingClientImpl, AlternativeBillingOnlyReportingDetailsListener alternativeBillingOnlyReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = alternativeBillingOnlyReportingDetailsListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingClientImpl billingClientImpl = this.zza;
        billingClientImpl.zzaT(this.zzb, zzdc.zzk, zzjd.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
