/*
 * Checks whether external offers are available and always returns null. The checks run in a fixed
 * order: the connection must be ready (zzbl), the client must support external offers (zzB), and a
 * service binding must exist. The first check that fails reports a matching reason to the listener
 * through zzaW. When all three pass, a session Bundle is built and sent through zzr, and the zzbx
 * callback receives the listener plus the client's zzh and zzm.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzjd;

import java.util.concurrent.Callable;

public final class zzbk implements Callable {
    public final ExternalOfferAvailabilityListener zzb;
    public final BillingClientImpl zza;

    public zzbk(BillingClientImpl billingClientImpl, ExternalOfferAvailabilityListener externalOfferAvailabilityListener) {
        this.zza = billingClientImpl;
        this.zzb = externalOfferAvailabilityListener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClient = this.zza;
        ExternalOfferAvailabilityListener listener = this.zzb;
        try {
            if (false) {
                throw (DeadObjectException) null;
            }
            // Readiness is checked before support, so a client that is both disconnected and
            // unsupported reports SERVICE_CONNECTION_NOT_READY with zzdc.zzj.
            if (!billingClient.zzbl()) {
                billingClient.zzaW(listener, zzdc.zzj, zzjd.SERVICE_CONNECTION_NOT_READY, null);
            } else if (!billingClient.zzB) {
                // The unsupported case is logged as well as reported with zzdc.zzt, and no service
                // call is made.
                com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient",
                        "Current client doesn't support external offer.");
                billingClient.zzaW(listener, zzdc.zzt, zzjd.EXTERNAL_OFFER_NOT_SUPPORTED, null);
            } else {
                com.google.android.gms.internal.play_billing.zzap service;
                // The binding is copied under the client's lock, so a concurrent reset cannot null
                // it out after the check.
                synchronized (billingClient.zza) {
                    service = billingClient.zzi;
                }
                if (service == null) {
                    billingClient.zzaW(listener, zzdc.zzj, zzjd.SERVICE_RESET_TO_NULL, null);
                } else {
                    String packageName = billingClient.zzg.getPackageName();
                    String libraryVersion = billingClient.zzc_2;
                    String clientSessionId = billingClient.zzd;
                    long longValue = billingClient.zzJ;
                    // Reading the field forces the class to initialize first.
                    int classInit = com.google.android.gms.internal.play_billing.zzc.zza;
                    Bundle bundle = new Bundle();
                    // The Bundle carries the client's library version, session id and a long
                    // value. These are the same inputs the dialog request uses to build its
                    // Bundle.
                    com.google.android.gms.internal.play_billing.zzc.zzc(longValue, bundle, libraryVersion, clientSessionId);
                    zzbx callback = new zzbx(listener, billingClient.zzh, billingClient.zzm);
                    ((com.google.android.gms.internal.play_billing.zzan) service).zzr(packageName, bundle, callback);
                }
            }
        } catch (DeadObjectException e) {
            billingClient.zzaW(listener, zzdc.zzj, zzjd.IS_EXTERNAL_PAYMENT_AVAILABLE_SERVICE_CALL_EXCEPTION, e);
        } catch (Exception e) {
            billingClient.zzaW(listener, zzdc.zzh, zzjd.IS_EXTERNAL_PAYMENT_AVAILABLE_SERVICE_CALL_EXCEPTION, e);
        }
        return null;
    }
}
