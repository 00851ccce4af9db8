/*
 * Reports a timeout for the reporting-details request. It passes zzdc.zzk and
 * EXECUTE_ASYNC_TIMEOUT to the client's zzaU with no exception, the same method the request's own
 * failures go through.
 */
package com.android.billingclient.api;

public final class zzap implements Runnable {
    public final BillingClientImpl zza;
    public final BillingProgramReportingDetailsListener zzb;

    public zzap(BillingClientImpl billingClientImpl, BillingProgramReportingDetailsListener billingProgramReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = billingProgramReportingDetailsListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.zzaU(this.zzb, zzdc.zzk, com.google.android.gms.internal.play_billing.zzjd.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
