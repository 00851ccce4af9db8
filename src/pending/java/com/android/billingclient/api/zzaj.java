/*
 * Acknowledges a purchase token with the billing service and reports the outcome to an
 * AcknowledgePurchaseResponseListener. Checks run in a fixed order: connection ready (zzbl),
 * non-empty token, the zzp flag, then a non-null service. Each of the first three failures logs
 * through zzbs with code 3 and a reason, then calls the listener directly. A missing service and
 * service exceptions go through zzaP instead. On success, zzc.zzb and zzc.zzk read the response
 * Bundle, and zzdc.zza combines their values into the BillingResult given to the listener.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;

import java.util.concurrent.Callable;

public final class zzaj implements Callable {
    public final BillingClientImpl zza;
    public final AcknowledgePurchaseResponseListener zzb;
    public final AcknowledgePurchaseParams zzc_2;

    public zzaj(BillingClientImpl billingClientImpl, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener, AcknowledgePurchaseParams acknowledgePurchaseParams) {
        this.zza = billingClientImpl;
        this.zzb = acknowledgePurchaseResponseListener;
        this.zzc_2 = acknowledgePurchaseParams;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = this.zzb;
        AcknowledgePurchaseParams acknowledgePurchaseParams = this.zzc_2;
        Bundle response;
        try {
            // Readiness is checked first, so a disconnected client reports zzdc.zzj even when the
            // token is also empty.
            if (!billingClientImpl.zzbl()) {
                com.google.android.gms.internal.play_billing.zzjd reason = com.google.android.gms.internal.play_billing.zzjd.SERVICE_CONNECTION_NOT_READY;
                BillingResult billingResult = zzdc.zzj;
                billingClientImpl.zzbs(3, billingResult, reason);
                acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(billingResult);
                return null;
            }
            // TextUtils.isEmpty treats both null and "" as missing. Either one ends here with
            // zzdc.zzg and EMPTY_PURCHASE_TOKEN.
            if (TextUtils.isEmpty(acknowledgePurchaseParams.getPurchaseToken())) {
                com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Please provide a valid purchase token.");
                com.google.android.gms.internal.play_billing.zzjd reason = com.google.android.gms.internal.play_billing.zzjd.EMPTY_PURCHASE_TOKEN;
                BillingResult billingResult = zzdc.zzg;
                billingClientImpl.zzbs(3, billingResult, reason);
                acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(billingResult);
                return null;
            }
            // When zzp is false, the listener receives zzdc.zza with reason API_VERSION_NOT_V9 and
            // the service is never called.
            if (!billingClientImpl.zzp) {
                com.google.android.gms.internal.play_billing.zzjd reason = com.google.android.gms.internal.play_billing.zzjd.API_VERSION_NOT_V9;
                BillingResult billingResult = zzdc.zza;
                billingClientImpl.zzbs(3, billingResult, reason);
                acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(billingResult);
                return null;
            }
            com.google.android.gms.internal.play_billing.zzap service;
            synchronized (billingClientImpl.zza) {
                service = billingClientImpl.zzi;
            }
            if (service == null) {
                billingClientImpl.zzaP(acknowledgePurchaseResponseListener, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String packageName = billingClientImpl.zzg.getPackageName();
            String purchaseToken = acknowledgePurchaseParams.getPurchaseToken();
            String libraryVersion = billingClientImpl.zzc_2;
            String clientDetail = billingClientImpl.zzd;
            long clientValue = billingClientImpl.zzJ;
            int i = com.google.android.gms.internal.play_billing.zzc.zza;
            Bundle bundle = new Bundle();
            // zzc.zzc fills the request Bundle from the client's zzJ, library version and zzd
            // values before the token is sent through zzd.
            com.google.android.gms.internal.play_billing.zzc.zzc(clientValue, bundle, libraryVersion, clientDetail);
            response = ((com.google.android.gms.internal.play_billing.zzan) service).zzd(packageName, bundle, purchaseToken);
        } catch (DeadObjectException e) {
            // DeadObjectException maps to zzdc.zzj and other exceptions to zzdc.zzh. Both go
            // through zzaP with the exception attached.
            billingClientImpl.zzaP(acknowledgePurchaseResponseListener, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.ACKNOWLEDGE_PURCHASE_SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (Exception e2) {
            billingClientImpl.zzaP(acknowledgePurchaseResponseListener, zzdc.zzh, com.google.android.gms.internal.play_billing.zzjd.ACKNOWLEDGE_PURCHASE_SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
        // Reached only after the service call returned, because every earlier branch and every
        // catch returns. So response is always assigned here.
        acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(zzdc.zza(com.google.android.gms.internal.play_billing.zzc.zzb(response, "BillingClient"), com.google.android.gms.internal.play_billing.zzc.zzk(response, "BillingClient")));
        return null;
    }
}
