/*
 * Performs one remote call on the client's billing service and returns a Bundle. The constructor
 * captures the client, an API version, a sku type, a sku, BillingFlowParams and an extra Bundle.
 * call() reads the service reference under the client's lock, then either calls zzg on it or
 * builds an error Bundle through zzc.zzd with a reason code. Any Exception thrown on that path is
 * turned into the same kind of error Bundle, so callers waiting on the Callable see a Bundle
 * rather than an exception.
 */
package com.android.billingclient.api;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;

import java.util.concurrent.Callable;

public final class zzaf implements Callable {
    public final BillingClientImpl zza;
    public final int zzb;
    public final String zzc_2;
    public final String zzd;
    public final BillingFlowParams zze;
    public final Bundle zzf;

    public zzaf(BillingClientImpl billingClientImpl, int apiVersion, String skuType, String sku, BillingFlowParams billingFlowParams, Bundle bundle) {
        this.zza = billingClientImpl;
        this.zzb = apiVersion;
        this.zzc_2 = skuType;
        this.zzd = sku;
        this.zze = billingFlowParams;
        this.zzf = bundle;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        int apiVersion = this.zzb;
        String skuType = this.zzc_2;
        String sku = this.zzd;
        Bundle bundle = this.zzf;
        BaseBundle result;
        try {
            com.google.android.gms.internal.play_billing.zzap service;
            // Reads zzi while holding the client's lock object zza, so this thread sees the latest
            // value set or cleared elsewhere. The local copy is then used without the lock, so a
            // reset after this point does not affect this call.
            synchronized (billingClientImpl.zza) {
                service = billingClientImpl.zzi;
            }
            // A null service means the connection was reset. The service is not contacted; an
            // error Bundle built from zzdc.zzj and SERVICE_RESET_TO_NULL is returned instead.
            if (service == null) {
                result = com.google.android.gms.internal.play_billing.zzc.zzd(zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SERVICE_RESET_TO_NULL);
            } else {
                String packageName = billingClientImpl.zzg.getPackageName();
                result = ((com.google.android.gms.internal.play_billing.zzan) service).zzg(apiVersion, packageName, skuType, sku, bundle);
            }
        } catch (DeadObjectException e) {
            // A dead remote process maps to zzdc.zzj, the same result a null service gets. The
            // exception text is added under ADDITIONAL_LOG_DETAILS only when zzcy.zza gives a
            // non-null string.
            BillingResult billingResult = zzdc.zzj;
            String details = zzcy.zza(e);
            result = com.google.android.gms.internal.play_billing.zzc.zzd(billingResult, com.google.android.gms.internal.play_billing.zzjd.LAUNCH_BILLING_FLOW_EXCEPTION);
            if (details != null) {
                result.putString("ADDITIONAL_LOG_DETAILS", details);
            }
        } catch (Exception e2) {
            // Any other exception maps to zzdc.zzh instead of zzdc.zzj. Details are attached by
            // the same null-checked step.
            BillingResult billingResult = zzdc.zzh;
            String details = zzcy.zza(e2);
            result = com.google.android.gms.internal.play_billing.zzc.zzd(billingResult, com.google.android.gms.internal.play_billing.zzjd.LAUNCH_BILLING_FLOW_EXCEPTION);
            if (details != null) {
                result.putString("ADDITIONAL_LOG_DETAILS", details);
            }
        }
        return result;
    }
}
