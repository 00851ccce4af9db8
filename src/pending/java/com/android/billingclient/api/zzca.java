/*
 * Pairs the billing-config callback interface descriptor with a BillingConfigResponseListener, a
 * StartStopTokens object and a request id, all stored unchanged in public final fields.
 */
package com.android.billingclient.api;

import androidx.work.impl.StartStopTokens;

import com.google.android.gms.internal.play_billing.zzad;

public final class zzca extends zzad {

    public final BillingConfigResponseListener zza;
    public final StartStopTokens zzb;
    public final int zzc;

    public zzca(BillingConfigResponseListener billingConfigResponseListener, StartStopTokens tokens, int requestId) {
        super("com.android.vending.billing.IInAppBillingGetBillingConfigCallback", 1);
        this.zza = billingConfigResponseListener;
        this.zzb = tokens;
        this.zzc = requestId;
    }

}
