/*
 * Reports a timeout to the dialog listener by handing zzdc.zzk and EXECUTE_ASYNC_TIMEOUT to the
 * client's zzba, with no exception. It holds only the client and the listener captured at
 * construction.
 */
package com.android.billingclient.api;

public final class zzai implements Runnable {
    public final BillingClientImpl zza;
    public final AlternativeBillingOnlyInformationDialogListener zzb;

    public zzai(BillingClientImpl billingClientImpl, AlternativeBillingOnlyInformationDialogListener alternativeBillingOnlyInformationDialogListener) {
        this.zza = billingClientImpl;
        this.zzb = alternativeBillingOnlyInformationDialogListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.zzba(this.zzb, zzdc.zzk, com.google.android.gms.internal.play_billing.zzjd.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
