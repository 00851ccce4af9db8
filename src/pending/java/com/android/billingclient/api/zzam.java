/*
 * Reports a timeout for the availability query. zzaR receives the listener, the captured program
 * number, zzdc.zzk and EXECUTE_ASYNC_TIMEOUT, with no exception. The timeout report therefore
 * carries the same program number the query was made for.
 */
package com.android.billingclient.api;

public final class zzam implements Runnable {
    public final BillingClientImpl zza;
    public final BillingProgramAvailabilityListener zzb;
    public final int zzc;

    public zzam(BillingClientImpl billingClientImpl, BillingProgramAvailabilityListener billingProgramAvailabilityListener, int billingProgram) {
        this.zza = billingClientImpl;
        this.zzb = billingProgramAvailabilityListener;
        this.zzc = billingProgram;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.zzaR(this.zzb, this.zzc, zzdc.zzk, com.google.android.gms.internal.play_billing.zzjd.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
