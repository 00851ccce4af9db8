/*
 * Runs when an async call to show the external offer dialog times out. It reports zzdc.zzk and
 * EXECUTE_ASYNC_TIMEOUT to the dialog listener through the client's zzaX, with no exception.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjd;

public final class zzbd implements Runnable {
    public final BillingClientImpl zza;
    public final ExternalOfferInformationDialogListener zzb;

    public zzbd(BillingClientImpl billingClientImpl, ExternalOfferInformationDialogListener externalOfferInformationDialogListener) {
        this.zza = billingClientImpl;
        this.zzb = externalOfferInformationDialogListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.zzaX(this.zzb, zzdc.zzk, zzjd.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
