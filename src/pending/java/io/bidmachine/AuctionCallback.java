/*
 * Multi-role holder whose seven untyped fields are reused by several unrelated interfaces: as a
 * network request callback it finishes an auction, as a component container it checks each lookup
 * against a declared set before passing it to a delegate container, and as zzth it builds a zzbe
 * from stored providers. Each method casts the fields to the types its own role expects, so it
 * works only on an instance whose fields hold those types; otherwise a ClassCastException is
 * thrown. In the auction role, the failure and cancel paths take the request handle through
 * acquireCallback and then call release.
 */
package io.bidmachine;

import android.app.Application;

import androidx.work.impl.model.WorkTagDao_Impl$1;

import coil.disk.DiskLruCache$Editor;
import coil.network.HttpException;

import com.explorestack.protobuf.openrtb.Response;
import com.google.android.gms.internal.ads.zzawk;
import com.google.android.gms.internal.consent_sdk.zzad;
import com.google.android.gms.internal.consent_sdk.zzaq;
import com.google.android.gms.internal.consent_sdk.zzbe;
import com.google.android.gms.internal.consent_sdk.zzbo;
import com.google.android.gms.internal.consent_sdk.zzbs;
import com.google.android.gms.internal.consent_sdk.zzbz;
import com.google.android.gms.internal.consent_sdk.zzcr;
import com.google.android.gms.internal.consent_sdk.zzrh;
import com.google.android.gms.internal.consent_sdk.zztg;
import com.google.android.gms.internal.consent_sdk.zzth;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.components.RestrictedComponentContainer$RestrictedPublisher;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.crashlytics.internal.metadata.MetaDataStore;
import com.google.firebase.crashlytics.internal.persistence.FileStore;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.moloco.sdk.acm.db.e$c;
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb_Impl;

import io.bidmachine.core.NetworkRequest$Callback;
import io.bidmachine.core.NetworkRequest$CancelCallback;
import io.bidmachine.utils.BMError;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicMarkableReference;

/**
 * Serves several callback and dependency-container roles; the untyped fields hold different
 * values depending on which constructor or caller filled them.
 */
public final class AuctionCallback implements zzth, ComponentContainer, NetworkRequest$Callback, NetworkRequest$CancelCallback {

    /**
     * In the auction role these hold the request id, the NetworkAdUnitManager, the
     * AdRequestParameters and the auction URL; in the container role each holds the declared set
     * for one kind of lookup.
     */
    public Object reqId;
    public Object adUnitManager;
    public Object auctionRequest;
    public Object auctionUrl;

    /**
     * Auction role: released and usedFlag are AtomicBooleans and the handle is a WeakReference.
     * Container role: released is the delegate container, and usedFlag is the set handed to the
     * publisher wrapper.
     */
    public Object released;
    public Object adRequestHandleWeakReference;
    public Object usedFlag;

    /**
     * Fills the fields for zzb. The two zzrh values are later read through their zzb field, the
     * zztg values by calling zzb, and fixedDependency is passed on as given.
     */
    public AuctionCallback(zzrh applicationFactory, zztg firstDependencyProvider, zztg secondDependencyProvider,
                           zztg thirdDependencyProvider, zzrh instanceFactory, zzbo fixedDependency,
                           zztg fourthDependencyProvider) {
        reqId = applicationFactory;
        auctionUrl = firstDependencyProvider;
        auctionRequest = secondDependencyProvider;
        adUnitManager = thirdDependencyProvider;
        adRequestHandleWeakReference = instanceFactory;
        usedFlag = fixedDependency;
        released = fourthDependencyProvider;
    }

    @Override
    public void onSuccess(Object result) {
        // Unlike onFail and onCanceled, this path neither acquires the handle nor calls release;
        // it passes the parameters, manager and response on to B.a together with an e$a that wraps
        // this instance.
        Response response = (Response) result;
        z.a().a((String) reqId);
        UrlProvider.setAuctionUrlFromSuccessRequest((String) auctionUrl);

        e$a listener = new e$a(this, 2);
        B.a(
                (AdRequestParameters) auctionRequest,
                (NetworkAdUnitManager) adUnitManager,
                response,
                listener
        );
    }

    @Override
    public void onFail(Object result) {
        // The manager gets a null auction result and is cleared before any fallback, so it learns
        // of the failure even when a response is still delivered below.
        BMError error = (BMError) result;
        z.a().a((String) reqId);

        NetworkAdUnitManager manager = (NetworkAdUnitManager) adUnitManager;
        manager.notifyNetworkAuctionResult(null);
        manager.notifyNetworkClearAuction();
        AdResponse adResponse = c.a().f((AdRequestParameters) auctionRequest);
        // When c.a().f gives a response for these parameters, the failure becomes a success for
        // the live request, using the URL stored in the handle; if the request is gone, the
        // response's status is set to d.Idle instead.
        if (adResponse != null) {
            // acquireCallback hands out the handle at most once, so if another callback already
            // took it, this gets null.
            AdRequestHandle adRequestHandle = acquireCallback();
            if (adRequestHandle != null) {
                AdRequest$d requestHandle = (AdRequest$d) adRequestHandle;
                AdRequest adRequest = requestHandle.c;
                adRequest.setAuctionUrl(requestHandle.a);
                adRequest.processApiRequestSuccess(adResponse);
            } else {
                adResponse.setStatus(d.Idle);
            }
            // release runs on both branches, even when no handle was acquired.
            release();
        } else {
            // With no response to fall back on, the request is told of the failure along with the
            // handle's b value and the error; a null handle means nothing is reported.
            AdRequestHandle adRequestHandle = acquireCallback();
            if (adRequestHandle != null) {
                AdRequest$d requestHandle = (AdRequest$d) adRequestHandle;
                requestHandle.c.processApiRequestLoadedFail(requestHandle.b, error);
            }
            release();
        }
    }

    @Override
    public void onCanceled() {
        // Clears the manager's auction without first sending a null result, unlike onFail, then
        // reports the cancel if the handle can still be acquired.
        z.a().a((String) reqId);

        ((NetworkAdUnitManager) adUnitManager).notifyNetworkClearAuction();
        AdRequestHandle adRequestHandle = acquireCallback();
        if (adRequestHandle != null) {
            ((AdRequest$d) adRequestHandle).c.processApiRequestCancel();
        }
        release();
    }

    /**
     * After this call, every acquireCallback returns null because the flag is set and the
     * reference is empty.
     */
    public void release() {
        ((AtomicBoolean) released).set(true);
        ((WeakReference) adRequestHandleWeakReference).clear();
    }

    /**
     * Returns the handle only if the callback is not released, the referent is still alive, and
     * usedFlag flips from false to true. The compareAndSet ensures that only one caller ever gets
     * the handle. The checks short-circuit, so a released or collected callback never uses up the
     * flag.
     */
    public AdRequestHandle acquireCallback() {
        if (((AtomicBoolean) released).get() || ((WeakReference) adRequestHandleWeakReference).get() == null
                || !((AtomicBoolean) usedFlag).compareAndSet(false, true)) {
            return null;
        }
        // The reference is read a second time here, so this can still return null if the referent
        // is collected after the check.
        return (AdRequestHandle) ((WeakReference) adRequestHandleWeakReference).get();
    }

    @Override
    public Object get(Class dependencyClass) {
        // An undeclared type throws HttpException with code 0 and never reaches the delegate.
        // Every kind of lookup checks its own field's set, so a type declared only for get cannot
        // be fetched through getProvider.
        Qualified qualified = Qualified.unqualified(dependencyClass);
        if (!((Set) reqId).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency " + dependencyClass + ".", 0);
        }
        Object dependency = ((ComponentContainer) released).get(dependencyClass);
        // A Publisher comes back wrapped in RestrictedComponentContainer$RestrictedPublisher
        // together with the set in usedFlag; any other dependency is returned as the delegate
        // gives it.
        if (!dependencyClass.equals(com.google.firebase.events.Publisher.class)) {
            return dependency;
        }
        return new RestrictedComponentContainer$RestrictedPublisher((Set) usedFlag,
                (com.google.firebase.events.Publisher) dependency);
    }

    /**
     * Turns the class into an unqualified key and reuses the Qualified overload, so the check
     * against auctionRequest applies here too.
     */
    public Deferred getDeferred(Class dependencyClass) {
        return getDeferred(Qualified.unqualified(dependencyClass));
    }

    @Override
    public Provider getProvider(Class dependencyClass) {
        return getProvider(Qualified.unqualified(dependencyClass));
    }

    @Override
    public Set setOf(Qualified qualified) {
        // The declared set for Set lookups is held in adUnitManager.
        if (!((Set) adUnitManager).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency Set<" + qualified + ">.", 0);
        }
        return ((ComponentContainer) released).setOf(qualified);
    }

    @Override
    public Provider setOfProvider(Qualified qualified) {
        // The declared set for Provider<Set> lookups is held in adRequestHandleWeakReference.
        if (!((Set) adRequestHandleWeakReference).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency Provider<Set<" + qualified + ">>.",
                    0);
        }
        return ((ComponentContainer) released).setOfProvider(qualified);
    }

    @Override
    public Object zzb() {
        // The zzrh fields are read directly and the zztg fields resolved by calling zzb, in this
        // order, before the results go to the zzbe constructor with usedFlag's zzbo.
        Application application = (Application) ((zzrh) reqId).zzb;
        zzad firstDependency = (zzad) ((zztg) auctionUrl).zzb();
        zzbz secondDependency = (zzbz) ((zztg) auctionRequest).zzb();
        zzaq thirdDependency = (zzaq) ((zztg) adUnitManager).zzb();
        zzbs instance = (zzbs) ((zzrh) adRequestHandleWeakReference).zzb;
        zzcr fourthDependency = (zzcr) ((zztg) released).zzb();
        return new zzbe(application, secondDependency, thirdDependency, instance, (zzbo) usedFlag, fourthDependency);
    }

    /**
     * Binds the database to reqId and gives every other field a helper built on it; each e$c gets
     * the same database and a different integer.
     */
    public AuctionCallback(CrashReportDb_Impl database) {
        reqId = database;
        auctionUrl = new WorkTagDao_Impl$1(database, 7);
        auctionRequest = new e$c(database, 19);
        adUnitManager = new e$c(database, 20);
        adRequestHandleWeakReference = new e$c(database, 21);
        usedFlag = new e$c(database, 22);
        released = new e$c(database, 23);
    }

    @Override
    public Deferred getDeferred(Qualified qualified) {
        // The declared set for Deferred lookups is held in auctionRequest.
        if (!((Set) auctionRequest).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency Deferred<" + qualified + ">.", 0);
        }
        return ((ComponentContainer) released).getDeferred(qualified);
    }

    @Override
    public Provider getProvider(Qualified qualified) {
        // The declared set for Provider lookups is held in auctionUrl.
        if (!((Set) auctionUrl).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency Provider<" + qualified + ">.", 0);
        }
        return ((ComponentContainer) released).getProvider(qualified);
    }

    @Override
    public Object get(Qualified qualified) {
        // Checks the same set in reqId as get(Class), then returns the delegate's value directly.
        if (!((Set) reqId).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency " + qualified + ".", 0);
        }
        return ((ComponentContainer) released).get(qualified);
    }

    public AuctionCallback(String id, FileStore store, CrashlyticsWorkers workers) {
        // Both editors receive this while reqId, auctionUrl and auctionRequest are still null,
        // because those fields are assigned further down.
        adUnitManager = new DiskLruCache$Editor(this, false);
        adRequestHandleWeakReference = new DiskLruCache$Editor(this, true);
        usedFlag = new zzawk(1);
        // Starts with a null reference and an unset mark.
        released = new AtomicMarkableReference<>(null, false);
        reqId = id;
        auctionUrl = new MetaDataStore(store);
        auctionRequest = workers;
    }

    /**
     * Leaves every field null, so the auction and container roles need their public fields
     * assigned before any method runs.
     */
    public AuctionCallback() {}
}
