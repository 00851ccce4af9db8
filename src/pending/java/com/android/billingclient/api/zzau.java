/*
 * Asks the service held by a BillingClientImpl for alternative-billing-only reporting details and
 * delivers the outcome to the AlternativeBillingOnlyReportingDetailsListener. Success arrives
 * through a zzbx callback and failure through zzaT. Three gates run in order: zzbl() must be true,
 * zzy must be true, and the service reference zzi must be non-null. The first gate that fails
 * picks the BillingResult and failure reason. call() returns null in every path, so callers learn
 * the result only from the listener.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzjd;

import java.util.concurrent.Callable;

public final class zzau implements Callable {
    public final BillingClientImpl zza;
    public final AlternativeBillingOnlyReportingDetailsListener zzb;

    public zzau(BillingClientImpl billingClientImpl, AlternativeBillingOnlyReportingDetailsListener alternativeBillingOnlyReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = alternativeBillingOnlyReportingDetailsListener;
    }

    @Override
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        AlternativeBillingOnlyReportingDetailsListener alternativeBillingOnlyReportingDetailsListener = this.zzb;
        // getClass() sits before the try block, so a null client throws NullPointerException to
        // the caller rather than reaching zzaT.
        billingClientImpl.getClass();
        try {
            // Keeps the DeadObjectException handler below reachable for the compiler.
            if (false) {
                throw (DeadObjectException) null;
            }
            if (!billingClientImpl.zzbl()) {
                BillingResult billingResult = zzdc.zzj;
                billingClientImpl.zzaT(alternativeBillingOnlyReportingDetailsListener, billingResult, zzjd.SERVICE_CONNECTION_NOT_READY, null);
            } else {
                if (billingClientImpl.zzy) {
                    com.google.android.gms.internal.play_billing.zzap service;
                    // Taking zzi into a local under the zza monitor keeps the null check and the
                    // zzk call on the same reference.
                    synchronized (billingClientImpl.zza) {
                        service = billingClientImpl.zzi;
                    }
                    if (service == null) {
                        BillingResult billingResult2 = zzdc.zzj;
                        billingClientImpl.zzaT(alternativeBillingOnlyReportingDetailsListener, billingResult2, zzjd.SERVICE_RESET_TO_NULL, null);
                    } else {
                        String packageName = billingClientImpl.zzg.getPackageName();
                        String firstParam = billingClientImpl.zzc_2;
                        String secondParam = billingClientImpl.zzd;
                        long longValue = billingClientImpl.zzJ;
                        int i = com.google.android.gms.internal.play_billing.zzc.zza;
                        Bundle bundle = new Bundle();
                        com.google.android.gms.internal.play_billing.zzc.zzc(longValue, bundle, firstParam, secondParam);
                        // zzbx gets the listener together with zzh and zzm from the client; zzaw
                        // and zzax use the same callback class with their own listeners.
                        zzbx callback = new zzbx(alternativeBillingOnlyReportingDetailsListener, billingClientImpl.zzh, billingClientImpl.zzm);
                        ((com.google.android.gms.internal.play_billing.zzan) service).zzk(packageName, bundle, callback);
                    }
                } else {
                    com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Current client doesn't support alternative billing only.");
                    BillingResult billingResult3 = zzdc.zzC;
                    billingClientImpl.zzaT(alternativeBillingOnlyReportingDetailsListener, billingResult3, zzjd.ALTERNATIVE_BILLING_ONLY_NOT_SUPPORTED, null);
                }
            }
            return null;
        } catch (DeadObjectException e) {
            BillingResult billingResult4 = zzdc.zzj;
            billingClientImpl.zzaT(alternativeBillingOnlyReportingDetailsListener, billingResult4, zzjd.CREATE_ALTERNATIVE_BILLING_ONLY_TOKEN_SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (Exception e2) {
            billingClientImpl.zzaT(alternativeBillingOnlyReportingDetailsListener, zzdc.zzh, zzjd.CREATE_ALTERNATIVE_BILLING_ONLY_TOKEN_SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
