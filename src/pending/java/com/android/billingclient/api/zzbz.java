/*
 * Binds the callback interface descriptor for the alternative-billing-only dialog intent to a weak
 * reference and a ResultReceiver, both kept in public final fields.
 */
package com.android.billingclient.api;

import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzad;

import java.lang.ref.WeakReference;

public final class zzbz extends zzad {

    public final WeakReference zza;
    public final ResultReceiver zzb;

    public zzbz(WeakReference weakReference, ResultReceiver resultReceiver) {
        super("com.android.vending.billing.IInAppBillingGetAlternativeBillingOnlyDialogIntentCallback", 0);
        this.zza = weakReference;
        this.zzb = resultReceiver;
    }

}
