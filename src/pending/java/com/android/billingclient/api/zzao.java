/*
 * Requests reporting details for a billing program from the billing service. It follows the same
 * path as the availability query: check readiness (zzbl), the zzD flag and the service snapshot,
 * reporting any failure through zzaU. It then builds proto metadata and parameters, packs them
 * into a Bundle and sends transaction 2001 with an
 * IsBillingProgramAvailableDelegateToBackendCallback binder. The parameters also fix
 * RESPONSE_FORMAT, and for program 3 they add the app's first install time. call() returns null,
 * and the listener is reached only through the callback or zzaU.
 */
package com.android.billingclient.api;

import android.content.pm.PackageManager;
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

public final class zzao implements Callable {
    public final BillingClientImpl zza;
    public final BillingProgramReportingDetailsListener zzb;
    public final BillingProgramReportingDetailsParams zzc_2;

    public zzao(BillingClientImpl billingClientImpl, BillingProgramReportingDetailsListener billingProgramReportingDetailsListener, BillingProgramReportingDetailsParams billingProgramReportingDetailsParams) {
        this.zza = billingClientImpl;
        this.zzb = billingProgramReportingDetailsListener;
        this.zzc_2 = billingProgramReportingDetailsParams;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws PackageManager.NameNotFoundException {
        BillingClientImpl billingClientImpl = this.zza;
        BillingProgramReportingDetailsListener billingProgramReportingDetailsListener = this.zzb;
        BillingProgramReportingDetailsParams billingProgramReportingDetailsParams = this.zzc_2;
        try {
            if (!billingClientImpl.zzbl()) {
                billingClientImpl.zzaU(billingProgramReportingDetailsListener, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SERVICE_CONNECTION_NOT_READY, null);
                return null;
            }
            // A false zzD gives zzdc.zzF with BILLING_PROGRAM_NOT_SUPPORTED, and no request is
            // built.
            if (!billingClientImpl.zzD) {
                com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Current client doesn't support the provided billing program.");
                billingClientImpl.zzaU(billingProgramReportingDetailsListener, zzdc.zzF, com.google.android.gms.internal.play_billing.zzjd.BILLING_PROGRAM_NOT_SUPPORTED, null);
                return null;
            }
            com.google.android.gms.internal.play_billing.zzap service;
            synchronized (billingClientImpl.zza) {
                service = billingClientImpl.zzi;
            }
            if (service == null) {
                billingClientImpl.zzaU(billingProgramReportingDetailsListener, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String libraryVersion = billingClientImpl.zzc_2;
            // The operation name passed here is the only metadata input that differs from the
            // availability query's.
            zzeg requestMetadata = n.zzb(billingClientImpl.zzg, libraryVersion, "createIndirectBillingReportingDetails");
            zzhu paramsBuilder = zzhx.zza();
            zzio versionParam = zziq.zza();
            versionParam.zza$1(libraryVersion);
            paramsBuilder.zza((zziq) versionParam.zzi(), "PLAY_BILLING_LIBRARY_VERSION");
            zzio packageParam = zziq.zza();
            packageParam.zza$1(billingClientImpl.zzg.getPackageName());
            paramsBuilder.zza((zziq) packageParam.zzi(), "CALLING_PACKAGE");
            zzio programParam = zziq.zza();
            // The program number comes from the params object and is sent as decimal text, so 3
            // becomes "3".
            programParam.zza$1(String.valueOf(billingProgramReportingDetailsParams.getBillingProgram()));
            paramsBuilder.zza((zziq) programParam.zzi(), "BILLING_PROGRAM");
            zzio formatParam = zziq.zza();
            formatParam.zza$1("RESPONSE_FORMAT_PROTO");
            paramsBuilder.zza((zziq) formatParam.zzi(), "RESPONSE_FORMAT");
            // Only program 3 adds APP_INSTALL_TIME_MILLIS. Its value is the package's
            // firstInstallTime in decimal milliseconds, so 1700000000000 becomes "1700000000000".
            if (billingProgramReportingDetailsParams.getBillingProgram() == 3) {
                zzio installTimeParam = zziq.zza();
                // getPackageInfo can throw the checked NameNotFoundException. The RuntimeException
                // handler does not catch it, so it leaves call() through the throws clause and no
                // zzaU report is made.
                installTimeParam.zza$1(String.valueOf(billingClientImpl.zzg.getPackageManager().getPackageInfo(billingClientImpl.zzg.getPackageName(), 0).firstInstallTime));
                paramsBuilder.zza((zziq) installTimeParam.zzi(), "APP_INSTALL_TIME_MILLIS");
            }
            zzeg requestParams = (zzhx) paramsBuilder.zzi();
            Bundle bundle = new Bundle();
            bundle.putByteArray("REQUEST_METADATA", requestMetadata.zzQ());
            bundle.putByteArray("REQUEST_PARAMS", requestParams.zzQ());
            int billingProgram = billingProgramReportingDetailsParams.getBillingProgram();
            StartStopTokens startStopTokens = billingClientImpl.zzh;
            int clientMode = billingClientImpl.zzm;
            billingClientImpl.zzav();
            // The reporting-details listener fills the listener slot of the callback, alongside
            // the program number, zzh, zzm and the executor from zzJ.
            IsBillingProgramAvailableDelegateToBackendCallback isBillingProgramAvailableDelegateToBackendCallback = new IsBillingProgramAvailableDelegateToBackendCallback(billingProgramReportingDetailsListener, billingProgram, startStopTokens, clientMode, billingClientImpl.zzJ());
            com.google.android.gms.internal.play_billing.zzan serviceStub = (com.google.android.gms.internal.play_billing.zzan) service;
            Parcel parcel = serviceStub.zzt();
            // reading this field runs zzau's static initializer
            int classInit = com.google.android.gms.internal.play_billing.zzau.$r8$clinit;
            // Same layout as the availability query: a non-null marker 1, then the Bundle, then
            // the callback binder, in the order the service reads them.
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
            parcel.writeStrongBinder(isBillingProgramAvailableDelegateToBackendCallback);
            serviceStub.zzw(2001, parcel);
            return null;
        } catch (DeadObjectException e) {
            // Both handlers use SERVICE_CALL_EXCEPTION. A dead remote process gets zzdc.zzj, and
            // any other RuntimeException gets zzdc.zzh.
            billingClientImpl.zzaU(billingProgramReportingDetailsListener, zzdc.zzj, com.google.android.gms.internal.play_billing.zzjd.SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (RuntimeException e2) {
            billingClientImpl.zzaU(billingProgramReportingDetailsListener, zzdc.zzh, com.google.android.gms.internal.play_billing.zzjd.SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
