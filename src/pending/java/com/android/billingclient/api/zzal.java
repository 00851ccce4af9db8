/*
 * Asks the billing service whether a billing program is available. It sends request metadata and a
 * parameter list as serialized protos and leaves the answer to an
 * IsBillingProgramAvailableDelegateToBackendCallback binder. call() first checks readiness (zzbl),
 * the zzD flag and a non-null service. Each failure goes to zzaR with the listener, the program
 * number, a BillingResult and a reason. The request is written into a Parcel by hand and sent as
 * transaction 2001 through zzw. call() returns null once zzw returns, so the listener learns the
 * answer only from the callback or from zzaR.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;

import androidx.work.impl.StartStopTokens;

import com.google.android.gms.internal.play_billing.zzeg;
import com.google.android.gms.internal.play_billing.zzhu;
import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzio;
import com.google.android.gms.internal.play_billing.zziq;

import io.bidmachine.n;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class zzal implements Callable {
    public final BillingClientImpl zza;
    public final BillingProgramAvailabilityListener zzb;
    public final int zzc_2;

    public zzal(BillingClientImpl billingClientImpl, BillingProgramAvailabilityListener billingProgramAvailabilityListener, int billingProgram) {
        this.zza = billingClientImpl;
        this.zzb = billingProgramAvailabilityListener;
        this.zzc_2 = billingProgram;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        BillingProgramAvailabilityListener billingProgramAvailabilityListener = this.zzb;
        int billingProgram = this.zzc_2;
        try {
            if (!billingClientImpl.zzbl()) {
                billingClientImpl.zzaR(billingProgramAvailabilityListener, billingProgram, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SERVICE_CONNECTION_NOT_READY, null);
                return null;
            }
            // If zzD is false, a warning is logged and the listener is given zzdc.zzF with
            // BILLING_PROGRAM_NOT_SUPPORTED, without touching the service.
            if (!billingClientImpl.zzD) {
                com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Current client doesn't support the provided billing program.");
                billingClientImpl.zzaR(billingProgramAvailabilityListener, billingProgram, zzdc.zzF, com.google.android.gms.internal.play_billing.zzjd.BILLING_PROGRAM_NOT_SUPPORTED, null);
                return null;
            }
            com.google.android.gms.internal.play_billing.zzap service;
            // Copies the service reference under the client's lock, so a reset by another thread
            // is seen as null here.
            synchronized (billingClientImpl.zza) {
                service = billingClientImpl.zzi;
            }
            if (service == null) {
                billingClientImpl.zzaR(billingProgramAvailabilityListener, billingProgram, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String libraryVersion = billingClientImpl.zzc_2;
            // Metadata is built from the context, the library version and the operation name
            // string passed as the third argument.
            zzeg requestMetadata = n.zzb(billingClientImpl.zzg, libraryVersion, "isIndirectBillingProgramAvailable");
            // Each parameter is a zziq value built from one string and added to the zzhx builder
            // under a key. The program int is sent as decimal text, so 3 becomes "3".
            zzhu paramsBuilder = zzhx.zza();
            zzio versionParam = zziq.zza();
            versionParam.zza$1(libraryVersion);
            paramsBuilder.zza((zziq) versionParam.zzi(), "PLAY_BILLING_LIBRARY_VERSION");
            zzio packageParam = zziq.zza();
            packageParam.zza$1(billingClientImpl.zzg.getPackageName());
            paramsBuilder.zza((zziq) packageParam.zzi(), "CALLING_PACKAGE");
            zzio programParam = zziq.zza();
            programParam.zza$1(String.valueOf(billingProgram));
            paramsBuilder.zza((zziq) programParam.zzi(), "BILLING_PROGRAM");
            zzeg requestParams = (zzhx) paramsBuilder.zzi();
            Bundle bundle = new Bundle();
            // Both protos are serialized by zzQ into byte arrays under fixed keys. The service
            // receives them as opaque bytes inside one Bundle.
            bundle.putByteArray("REQUEST_METADATA", requestMetadata.zzQ());
            bundle.putByteArray("REQUEST_PARAMS", requestParams.zzQ());
            StartStopTokens startStopTokens = billingClientImpl.zzh;
            int clientMode = billingClientImpl.zzm;
            billingClientImpl.zzav();
            ExecutorService executorService = billingClientImpl.zzJ();
            // The callback gets the listener and program plus the client's zzh, zzm and the
            // executor from zzJ, which it uses once the service answers.
            IsBillingProgramAvailableDelegateToBackendCallback callback = new IsBillingProgramAvailableDelegateToBackendCallback(billingProgramAvailabilityListener, billingProgram, startStopTokens, clientMode, executorService);
            com.google.android.gms.internal.play_billing.zzan serviceStub = (com.google.android.gms.internal.play_billing.zzan) service;
            Parcel parcel = serviceStub.zzt();
            // reading this field runs zzau's static initializer
            int classInit = com.google.android.gms.internal.play_billing.zzau.$r8$clinit;
            // Writes 1 and then the Bundle, the usual Android marker for a non-null Parcelable
            // argument, and then the callback binder. The receiving side must read them in this
            // same order.
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
            parcel.writeStrongBinder(callback);
            serviceStub.zzw(2001, parcel);
            return null;
        } catch (DeadObjectException e) {
            billingClientImpl.zzaR(billingProgramAvailabilityListener, billingProgram, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.GET_BILLING_CONFIG_SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (Exception e2) {
            billingClientImpl.zzaR(billingProgramAvailabilityListener, billingProgram, zzdc.zzh, com.google.android.gms.internal.play_billing.zzjd.SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
