/*
 * Sends a launch-external-link request for the given Activity to the service held by a
 * BillingClientImpl, reporting every failure through zzaZ to the
 * LaunchExternalLinkResponseListener. Gates are checked in order: zzbl() true, zzD true, and the
 * service reference zzi non-null. When all pass, the link parameters are encoded as a
 * REQUEST_PARAMS byte array in the bundle. The request is then written straight into a binder
 * Parcel with a zzcc callback, whose reply arrives later. call() returns null on every path.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.play_billing.zzhu;
import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzio;
import com.google.android.gms.internal.play_billing.zziq;
import com.google.android.gms.internal.play_billing.zzjd;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class zzas implements Callable {
    public final BillingClientImpl zza;
    public final LaunchExternalLinkResponseListener zzb;
    public final LaunchExternalLinkParams zzc_2;
    public final Activity zzd;

    public zzas(BillingClientImpl billingClientImpl, LaunchExternalLinkResponseListener launchExternalLinkResponseListener, LaunchExternalLinkParams launchExternalLinkParams, Activity activity) {
        this.zza = billingClientImpl;
        this.zzb = launchExternalLinkResponseListener;
        this.zzc_2 = launchExternalLinkParams;
        this.zzd = activity;
    }

    @Override
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        LaunchExternalLinkResponseListener launchExternalLinkResponseListener = this.zzb;
        LaunchExternalLinkParams launchExternalLinkParams = this.zzc_2;
        Activity activity = this.zzd;
        try {
            if (!billingClientImpl.zzbl()) {
                BillingResult billingResult = zzdc.zzj;
                billingClientImpl.zzaZ(launchExternalLinkResponseListener, billingResult, zzjd.SERVICE_CONNECTION_NOT_READY, null);
            } else {
                if (billingClientImpl.zzD) {
                    com.google.android.gms.internal.play_billing.zzap service;
                    // Reading zzi under the zza monitor into a local keeps the null check and the
                    // transaction on one reference.
                    synchronized (billingClientImpl.zza) {
                        service = billingClientImpl.zzi;
                    }
                    if (service == null) {
                        BillingResult billingResult2 = zzdc.zzj;
                        billingClientImpl.zzaZ(launchExternalLinkResponseListener, billingResult2, zzjd.SERVICE_RESET_TO_NULL, null);
                    } else {
                        String packageName = billingClientImpl.zzg.getPackageName();
                        String firstParam = billingClientImpl.zzc_2;
                        String secondParam = billingClientImpl.zzd;
                        long longValue = billingClientImpl.zzJ;
                        int i = com.google.android.gms.internal.play_billing.zzc.zza;
                        Bundle bundle = new Bundle();
                        com.google.android.gms.internal.play_billing.zzc.zzc(longValue, bundle, firstParam, secondParam);
                        // Each of the four entries is a zziq value built from a string and added
                        // under its own key; String.valueOf turns launch mode, link type and
                        // billing program into text, so a value of 2 is sent as "2".
                        zzhu requestParamsBuilder = zzhx.zza();
                        zzio uriValueBuilder = zziq.zza();
                        // If getLinkUri() returns null, toString() throws NullPointerException,
                        // which the RuntimeException handler reports as SERVICE_CALL_EXCEPTION
                        // with zzdc.zzh.
                        uriValueBuilder.zza$1(launchExternalLinkParams.getLinkUri().toString());
                        requestParamsBuilder.zza((zziq) uriValueBuilder.zzi(), "externalOfferUri");
                        zzio launchModeValueBuilder = zziq.zza();
                        launchModeValueBuilder.zza$1(String.valueOf(launchExternalLinkParams.getLaunchMode()));
                        requestParamsBuilder.zza((zziq) launchModeValueBuilder.zzi(), "externalOfferLaunchMode");
                        zzio linkTypeValueBuilder = zziq.zza();
                        linkTypeValueBuilder.zza$1(String.valueOf(launchExternalLinkParams.getLinkType()));
                        requestParamsBuilder.zza((zziq) linkTypeValueBuilder.zzi(), "externalOfferLinkType");
                        zzio billingProgramValueBuilder = zziq.zza();
                        billingProgramValueBuilder.zza$1(String.valueOf(launchExternalLinkParams.getBillingProgram()));
                        requestParamsBuilder.zza((zziq) billingProgramValueBuilder.zzi(), "externalOfferBillingProgram");
                        bundle.putByteArray("REQUEST_PARAMS", ((zzhx) requestParamsBuilder.zzi()).zzQ());
                        // The Activity is held through a WeakReference so the pending callback
                        // does not keep it from being garbage-collected.
                        zzcc callback = new zzcc(billingClientImpl, new WeakReference<>(activity), launchExternalLinkResponseListener);
                        com.google.android.gms.internal.fido.zza binderProxy = (com.google.android.gms.internal.play_billing.zzan) service;
                        // Parcel fields are read back by position, so the order 27, package name,
                        // bundle, callback binder has to match what the receiving side reads; the
                        // 1 before the bundle follows the AIDL marker for a non-null Parcelable.
                        Parcel data = binderProxy.zzt();
                        data.writeInt(27);
                        data.writeString(packageName);
                        int i2 = com.google.android.gms.internal.play_billing.zzau.$r8$clinit;
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                        data.writeStrongBinder(callback);
                        binderProxy.zzw(1901, data);
                    }
                } else {
                    com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Current client doesn't support launch external link.");
                    BillingResult billingResult3 = zzdc.zzG;
                    billingClientImpl.zzaZ(launchExternalLinkResponseListener, billingResult3, zzjd.LAUNCH_EXTERNAL_LINK_NOT_SUPPORTED, null);
                }
            }
            return null;
        } catch (RuntimeException e) {
            billingClientImpl.zzaZ(launchExternalLinkResponseListener, zzdc.zzh, zzjd.SERVICE_CALL_EXCEPTION, e);
            return null;
        }
    }
}
