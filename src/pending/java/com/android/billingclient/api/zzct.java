/*
 * Receives binder transactions from the billing test companion's override-service callback and
 * forwards one int result to a zzp listener.
 */
package com.android.billingclient.api;

import android.os.Parcel;

import com.google.android.gms.internal.auth_api.zbb;
import com.google.android.gms.internal.play_billing.zzp;

public final class zzct extends zbb {
    public final zzp zza;

    public zzct(zzp listener) {
        super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback", 2);
        this.zza = listener;
    }

    @Override // com.google.android.gms.internal.auth_api.zbb
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Only code 1 is handled: one int is read, trailing data is rejected, and the boxed value
        // goes to zza.zzb; other codes return false.
        switch (i) {
            case 1:
                final int arg = parcel.readInt();
                enforceNoDataAvail(parcel);
                this.zza.zzb(Integer.valueOf(arg));
                return true;
            default:
                return false;
        }
    }
}
