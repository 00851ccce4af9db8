/*
 * Runs a billing-config request against the service held by a BillingClientImpl and answers only
 * through the given BillingConfigResponseListener; call() returns null on every path. Three gates
 * are checked in order: zzbl() must be true, zzv must be true, and the service reference zzi must
 * be non-null. The first gate that fails decides the BillingResult and failure reason. When all
 * pass, a bundle and a zzca callback carrying the listener are handed to the service, so the reply
 * arrives later. Exceptions from the call become listener failures instead of escaping.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzjd;

import java.util.concurrent.Callable;

public final class zzaq implements Callable {
    public final BillingClientImpl zza;
    public final BillingConfigResponseListener zzb;

    public zzaq(BillingClientImpl billingClientImpl, BillingConfigResponseListener billingConfigResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = billingConfigResponseListener;
    }

    @Override
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        BillingConfigResponseListener billingConfigResponseListener = this.zzb;
        // getClass() sits before the try block, so a null client throws NullPointerException to
        // the caller rather than being reported through the listener.
        billingClientImpl.getClass();
        try {
            if (!billingClientImpl.zzbl()) {
                com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Service disconnected.");
                zzjd failureReason = zzjd.SERVICE_CONNECTION_NOT_READY;
                BillingResult billingResult = zzdc.zzj;
                billingClientImpl.zzbs(13, billingResult, failureReason);
                billingConfigResponseListener.onBillingConfigResponse(billingResult, null);
            } else {
                if (billingClientImpl.zzv) {
                    com.google.android.gms.internal.play_billing.zzap service;
                    // The copy taken under the zza monitor means the null check and the service
                    // call below use one reference even if zzi is replaced afterwards.
                    synchronized (billingClientImpl.zza) {
                        service = billingClientImpl.zzi;
                    }
                    if (service == null) {
                        BillingResult billingResult2 = zzdc.zzj;
                        billingClientImpl.zzaY(billingConfigResponseListener, billingResult2, zzjd.SERVICE_RESET_TO_NULL, null);
                        return null;
                    }
                    String packageName = billingClientImpl.zzg.getPackageName();
                    String firstParam = billingClientImpl.zzc_2;
                    String secondParam = billingClientImpl.zzd;
                    long longValue = billingClientImpl.zzJ;
                    int i = com.google.android.gms.internal.play_billing.zzc.zza;
                    Bundle bundle = new Bundle();
                    com.google.android.gms.internal.play_billing.zzc.zzc(longValue, bundle, firstParam, secondParam);
                    zzca callback = new zzca(billingConfigResponseListener, billingClientImpl.zzh, billingClientImpl.zzm);
                    ((com.google.android.gms.internal.play_billing.zzan) service).zzo(packageName, bundle, callback);
                    return null;
                }
                com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Current client doesn't support get billing config.");
                zzjd failureReason2 = zzjd.GET_BILLING_CONFIG_NOT_SUPPORTED;
                BillingResult billingResult3 = zzdc.zzy;
                billingClientImpl.zzbs(13, billingResult3, failureReason2);
                billingConfigResponseListener.onBillingConfigResponse(billingResult3, null);
            }
            return null;
        } catch (DeadObjectException e) {
            BillingResult billingResult4 = zzdc.zzj;
            billingClientImpl.zzaY(billingConfigResponseListener, billingResult4, zzjd.GET_BILLING_CONFIG_SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (Exception e2) {
            billingClientImpl.zzaY(billingConfigResponseListener, zzdc.zzh, zzjd.GET_BILLING_CONFIG_SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
