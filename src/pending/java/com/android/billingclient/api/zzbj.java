/*
 * Runs when an async purchases query times out. It first records the timeout through zzbs with
 * code 9. It then calls onQueryPurchasesResponse with zzdc.zzk and the zzcd.zza list, so the
 * listener receives a result object rather than null.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzcd;
import com.google.android.gms.internal.play_billing.zzjd;

public final class zzbj implements Runnable {
    public final BillingClientImpl zza;
    public final PurchasesResponseListener zzb;

    public zzbj(BillingClientImpl billingClientImpl, PurchasesResponseListener purchasesResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = purchasesResponseListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.zzbs(9, zzdc.zzk, zzjd.EXECUTE_ASYNC_TIMEOUT);
        // Reading the field forces the class to initialize first.
        com.google.android.gms.internal.play_billing.zzbu classInit = com.google.android.gms.internal.play_billing.zzbw.zza;
        this.zzb.onQueryPurchasesResponse(zzdc.zzk, zzcd.zza);
    }
}
