/*
 * Asks the service held by a BillingClientImpl for external-offer reporting details and reports
 * the outcome to the ExternalOfferReportingDetailsListener. Success arrives through a zzbx
 * callback and failure through zzaV. The gates run in order: zzbl() true, zzz true, and the
 * service reference zzi non-null. Unlike the other request classes here, the bundle also carries
 * the app's first install time, looked up through PackageManager. call() returns null on every
 * path.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzjd;

import java.util.concurrent.Callable;

public final class zzaw implements Callable {
    public final BillingClientImpl zza;
    public final ExternalOfferReportingDetailsListener zzb;

    public zzaw(BillingClientImpl billingClientImpl, ExternalOfferReportingDetailsListener externalOfferReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = externalOfferReportingDetailsListener;
    }

    @Override
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        ExternalOfferReportingDetailsListener externalOfferReportingDetailsListener = this.zzb;
        // Called outside the try block, so a null client surfaces as a NullPointerException to the
        // caller.
        billingClientImpl.getClass();
        try {
            // Keeps the DeadObjectException handler below reachable for the compiler.
            if (false) {
                throw (DeadObjectException) null;
            }
            if (!billingClientImpl.zzbl()) {
                BillingResult billingResult = zzdc.zzj;
                billingClientImpl.zzaV(externalOfferReportingDetailsListener, billingResult, zzjd.SERVICE_CONNECTION_NOT_READY, null);
            } else {
                if (billingClientImpl.zzz) {
                    com.google.android.gms.internal.play_billing.zzap service;
                    // The local copy taken under the zza monitor keeps the null check and the zzl
                    // call on one reference.
                    synchronized (billingClientImpl.zza) {
                        service = billingClientImpl.zzi;
                    }
                    if (service == null) {
                        BillingResult billingResult2 = zzdc.zzj;
                        billingClientImpl.zzaV(externalOfferReportingDetailsListener, billingResult2, zzjd.SERVICE_RESET_TO_NULL, null);
                    } else {
                        String packageName = billingClientImpl.zzg.getPackageName();
                        // getPackageInfo throws the checked NameNotFoundException if the package
                        // is not found. That lands in the Exception handler and is reported as
                        // zzdc.zzh with
                        // CREATE_EXTERNAL_PAYMENT_REPORTING_DETAILS_SERVICE_CALL_EXCEPTION, and
                        // nothing is sent.
                        long firstInstallTime = billingClientImpl.zzg.getPackageManager().getPackageInfo(billingClientImpl.zzg.getPackageName(), 0).firstInstallTime;
                        String firstParam = billingClientImpl.zzc_2;
                        String secondParam = billingClientImpl.zzd;
                        long longValue = billingClientImpl.zzJ;
                        int i = com.google.android.gms.internal.play_billing.zzc.zza;
                        Bundle bundle = new Bundle();
                        com.google.android.gms.internal.play_billing.zzc.zzc(longValue, bundle, firstParam, secondParam);
                        // Added after zzc.zzc has handled the bundle, under the key
                        // appInstallTimeMillis, in epoch milliseconds as
                        // PackageInfo.firstInstallTime defines them.
                        bundle.putLong("appInstallTimeMillis", firstInstallTime);
                        zzbx callback = new zzbx(externalOfferReportingDetailsListener, billingClientImpl.zzh, billingClientImpl.zzm);
                        ((com.google.android.gms.internal.play_billing.zzan) service).zzl(packageName, bundle, callback);
                    }
                } else {
                    com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Current client doesn't support external offer.");
                    BillingResult billingResult3 = zzdc.zzt;
                    billingClientImpl.zzaV(externalOfferReportingDetailsListener, billingResult3, zzjd.EXTERNAL_OFFER_NOT_SUPPORTED, null);
                }
            }
            return null;
        } catch (DeadObjectException e) {
            BillingResult billingResult4 = zzdc.zzj;
            billingClientImpl.zzaV(externalOfferReportingDetailsListener, billingResult4, zzjd.CREATE_EXTERNAL_PAYMENT_REPORTING_DETAILS_SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (Exception e2) {
            billingClientImpl.zzaV(externalOfferReportingDetailsListener, zzdc.zzh, zzjd.CREATE_EXTERNAL_PAYMENT_REPORTING_DETAILS_SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
