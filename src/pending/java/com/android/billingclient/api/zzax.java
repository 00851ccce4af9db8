/*
 * Asks the service held by a BillingClientImpl whether alternative billing only is available and
 * reports to the AlternativeBillingOnlyAvailabilityListener. Success arrives through a zzbx
 * callback and failure through zzaQ. Gates run in order: zzbl() true, zzy true, and the service
 * reference zzi non-null; the first failure picks the result and reason. It checks the same zzy
 * flag as zzau and uses the same not-supported result zzdc.zzC. call() returns null on every path.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzjd;

import java.util.concurrent.Callable;

public final class zzax implements Callable {
    public final BillingClientImpl zza;
    public final AlternativeBillingOnlyAvailabilityListener zzb;

    public zzax(BillingClientImpl billingClientImpl, AlternativeBillingOnlyAvailabilityListener alternativeBillingOnlyAvailabilityListener) {
        this.zza = billingClientImpl;
        this.zzb = alternativeBillingOnlyAvailabilityListener;
    }

    @Override
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        AlternativeBillingOnlyAvailabilityListener alternativeBillingOnlyAvailabilityListener = this.zzb;
        // Outside the try block, so a null client throws NullPointerException to the caller
        // instead of being reported through zzaQ.
        billingClientImpl.getClass();
        try {
            // Keeps the DeadObjectException handler below reachable for the compiler.
            if (false) {
                throw (DeadObjectException) null;
            }
            if (!billingClientImpl.zzbl()) {
                BillingResult billingResult = zzdc.zzj;
                billingClientImpl.zzaQ(alternativeBillingOnlyAvailabilityListener, billingResult, zzjd.SERVICE_CONNECTION_NOT_READY, null);
            } else {
                if (billingClientImpl.zzy) {
                    com.google.android.gms.internal.play_billing.zzap service;
                    // Copying zzi under the zza monitor keeps the null check and the zzq call on
                    // the same reference.
                    synchronized (billingClientImpl.zza) {
                        service = billingClientImpl.zzi;
                    }
                    if (service == null) {
                        BillingResult billingResult2 = zzdc.zzj;
                        billingClientImpl.zzaQ(alternativeBillingOnlyAvailabilityListener, billingResult2, zzjd.SERVICE_RESET_TO_NULL, null);
                    } else {
                        String packageName = billingClientImpl.zzg.getPackageName();
                        String firstParam = billingClientImpl.zzc_2;
                        String secondParam = billingClientImpl.zzd;
                        long longValue = billingClientImpl.zzJ;
                        int i = com.google.android.gms.internal.play_billing.zzc.zza;
                        Bundle bundle = new Bundle();
                        com.google.android.gms.internal.play_billing.zzc.zzc(longValue, bundle, firstParam, secondParam);
                        // The reply reaches the listener later through zzbx, built with the
                        // client's zzh and zzm, not through this method's return value.
                        zzbx callback = new zzbx(alternativeBillingOnlyAvailabilityListener, billingClientImpl.zzh, billingClientImpl.zzm);
                        ((com.google.android.gms.internal.play_billing.zzan) service).zzq(packageName, bundle, callback);
                    }
                } else {
                    com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Current client doesn't support alternative billing only.");
                    BillingResult billingResult3 = zzdc.zzC;
                    billingClientImpl.zzaQ(alternativeBillingOnlyAvailabilityListener, billingResult3, zzjd.ALTERNATIVE_BILLING_ONLY_NOT_SUPPORTED, null);
                }
            }
            return null;
        } catch (DeadObjectException e) {
            BillingResult billingResult4 = zzdc.zzj;
            billingClientImpl.zzaQ(alternativeBillingOnlyAvailabilityListener, billingResult4, zzjd.IS_ALTERNATIVE_BILLING_ONLY_AVAILABLE_SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (Exception e2) {
            billingClientImpl.zzaQ(alternativeBillingOnlyAvailabilityListener, zzdc.zzh, zzjd.IS_ALTERNATIVE_BILLING_ONLY_AVAILABLE_SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
