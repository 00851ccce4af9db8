/*
 * Asks the billing service to show a dialog. It passes a zzbz callback that holds the Activity
 * only through a WeakReference, together with the caller's ResultReceiver. call() returns null on
 * every path. Any later result reaches the app through that callback. Failures before or during
 * the call go to billingClientImpl.zzba with the listener, a BillingResult, a reason code and the
 * exception if there is one. The request Bundle is filled by zzc.zzc from the client's library
 * version, zzd and zzJ values.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class zzah implements Callable {
    public final BillingClientImpl zza;
    public final AlternativeBillingOnlyInformationDialogListener zzb;
    public final Activity zzc_2;
    public final ResultReceiver zzd;

    public zzah(BillingClientImpl billingClientImpl, AlternativeBillingOnlyInformationDialogListener alternativeBillingOnlyInformationDialogListener, Activity activity, ResultReceiver resultReceiver) {
        this.zza = billingClientImpl;
        this.zzb = alternativeBillingOnlyInformationDialogListener;
        this.zzc_2 = activity;
        this.zzd = resultReceiver;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        final BillingClientImpl billingClientImpl = this.zza;
        AlternativeBillingOnlyInformationDialogListener alternativeBillingOnlyInformationDialogListener = this.zzb;
        Activity activity = this.zzc_2;
        ResultReceiver resultReceiver = this.zzd;
        try {
            com.google.android.gms.internal.play_billing.zzap service;
            // Copies the service reference under the client's lock so that this thread sees a
            // reset done by another thread.
            synchronized (billingClientImpl.zza) {
                service = billingClientImpl.zzi;
            }
            // With no service, the listener is told through zzba with zzdc.zzj and
            // SERVICE_RESET_TO_NULL, and nothing is sent.
            if (service == null) {
                billingClientImpl.zzba(alternativeBillingOnlyInformationDialogListener, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String packageName = billingClientImpl.zzg.getPackageName();
            String libraryVersion = billingClientImpl.zzc_2;
            String clientDetail = billingClientImpl.zzd;
            long clientValue = billingClientImpl.zzJ;
            int i = com.google.android.gms.internal.play_billing.zzc.zza;
            Bundle bundle = new Bundle();
            com.google.android.gms.internal.play_billing.zzc.zzc(clientValue, bundle, libraryVersion, clientDetail);
            // A WeakReference does not by itself keep the Activity reachable while the remote
            // callback is pending.
            zzbz alternativeBillingDialogCallback = new zzbz(new WeakReference<>(activity), resultReceiver);
            ((com.google.android.gms.internal.play_billing.zzan) service).zzn(packageName, bundle, alternativeBillingDialogCallback);
            return null;
        } catch (DeadObjectException e) {
            // A dead remote process is reported as zzdc.zzj and other exceptions as zzdc.zzh. Both
            // pass the caught exception on to zzba.
            billingClientImpl.zzba(alternativeBillingOnlyInformationDialogListener, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SHOW_ALTERNATIVE_BILLING_ONLY_DIALOG_SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (Exception e2) {
            billingClientImpl.zzba(alternativeBillingOnlyInformationDialogListener, zzdc.zzh, com.google.android.gms.internal.play_billing.zzjd.SHOW_ALTERNATIVE_BILLING_ONLY_DIALOG_SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
