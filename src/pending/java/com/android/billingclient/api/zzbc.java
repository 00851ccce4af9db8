/*
 * Sends one request to show the external offer information dialog to the billing service and
 * always returns null. It reads the client's current service binding under the client's lock, and
 * if none is bound it reports the failure to the listener through zzaX. Otherwise it builds a
 * request Bundle from the client's session values, fills a Parcel by hand and sends it with
 * transaction code 1901. The reply goes to a zzcb callback that holds the activity and the
 * ResultReceiver.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzjd;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class zzbc implements Callable {
    public final Activity zzc_2;
    public final BillingClientImpl zza;
    public final ExternalOfferInformationDialogListener zzb;
    public final ResultReceiver zzd;

    public zzbc(BillingClientImpl billingClientImpl, ExternalOfferInformationDialogListener externalOfferInformationDialogListener, Activity activity, ResultReceiver resultReceiver) {
        this.zza = billingClientImpl;
        this.zzb = externalOfferInformationDialogListener;
        this.zzc_2 = activity;
        this.zzd = resultReceiver;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClient = this.zza;
        ExternalOfferInformationDialogListener listener = this.zzb;
        Activity activity = this.zzc_2;
        ResultReceiver resultReceiver = this.zzd;
        try {
            if (false) {
                throw (DeadObjectException) null;
            }
            com.google.android.gms.internal.play_billing.zzap service;
            // The binding is copied into a local under the client's lock, so a concurrent reset
            // cannot replace it between the null check and the call.
            synchronized (billingClient.zza) {
                service = billingClient.zzi;
            }
            if (service == null) {
                billingClient.zzaX(listener, zzdc.zzj, zzjd.SERVICE_RESET_TO_NULL, null);
            } else {
                String packageName = billingClient.zzg.getPackageName();
                String libraryVersion = billingClient.zzc_2;
                String clientSessionId = billingClient.zzd;
                long longValue = billingClient.zzJ;
                // Reading the field forces the class to initialize first.
                int classInit = com.google.android.gms.internal.play_billing.zzc.zza;
                Bundle bundle = new Bundle();
                com.google.android.gms.internal.play_billing.zzc.zzc(longValue, bundle, libraryVersion, clientSessionId);
                // The activity is held only weakly, so a pending service reply does not stop a
                // finished activity from being garbage collected.
                zzcb callback = new zzcb(new WeakReference<>(activity), resultReceiver);
                // Writes the request arguments by hand and sends them to the billing service.
                com.google.android.gms.internal.fido.zza proxy = (com.google.android.gms.internal.play_billing.zzan) service;
                Parcel parcel = proxy.zzt();
                // The service reads fields in the order they are written: the int 22, the package
                // name, a 1 that marks the Bundle as present (the usual AIDL layout), the Bundle,
                // then the callback binder.
                parcel.writeInt(22);
                parcel.writeString(packageName);
                int parcelHelperInit = com.google.android.gms.internal.play_billing.zzau.$r8$clinit;
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
                parcel.writeStrongBinder(callback);
                proxy.zzw(1901, parcel);
            }
        } catch (DeadObjectException e) {
            billingClient.zzaX(listener, zzdc.zzj, zzjd.SHOW_EXTERNAL_PAYMENT_DIALOG_SERVICE_CALL_EXCEPTION, e);
        } catch (Exception e) {
            billingClient.zzaX(listener, zzdc.zzh, zzjd.SHOW_EXTERNAL_PAYMENT_DIALOG_SERVICE_CALL_EXCEPTION, e);
        }
        return null;
    }
}
