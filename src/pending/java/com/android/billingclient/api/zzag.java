/*
 * Calls the billing service's zzf with the app's package name, an item id and a token, and returns
 * the Bundle it produces. The service reference is copied under the client's lock zza. A null copy
 * gives an error Bundle made by zzc.zzd with SERVICE_RESET_TO_NULL. Any Exception from the call
 * also becomes an error Bundle, so the Callable yields a Bundle on every path that can complete.
 */
package com.android.billingclient.api;

import android.os.BaseBundle;
import android.os.DeadObjectException;

import java.util.concurrent.Callable;

public final class zzag implements Callable {
    public final BillingClientImpl zza;
    public final String zzb;
    public final String zzc_2;

    public zzag(BillingClientImpl billingClientImpl, String itemId, String token) {
        this.zza = billingClientImpl;
        this.zzb = itemId;
        this.zzc_2 = token;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        String itemId = this.zzb;
        String token = this.zzc_2;
        BaseBundle result;
        try {
            com.google.android.gms.internal.play_billing.zzap service;
            // Takes a snapshot of zzi under the lock. A later reset by another thread does not
            // affect this call.
            synchronized (billingClientImpl.zza) {
                service = billingClientImpl.zzi;
            }
            if (service == null) {
                result = com.google.android.gms.internal.play_billing.zzc.zzd(zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SERVICE_RESET_TO_NULL);
            } else {
                String packageName = billingClientImpl.zzg.getPackageName();
                result = ((com.google.android.gms.internal.play_billing.zzan) service).zzf(packageName, itemId, token);
            }
        } catch (DeadObjectException e) {
            BillingResult billingResult = zzdc.zzj;
            String details = zzcy.zza(e);
            result = com.google.android.gms.internal.play_billing.zzc.zzd(billingResult, com.google.android.gms.internal.play_billing.zzjd.LAUNCH_BILLING_FLOW_EXCEPTION);
            if (details != null) {
                result.putString("ADDITIONAL_LOG_DETAILS", details);
            }
        } catch (Exception e2) {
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
