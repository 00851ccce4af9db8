/*
 * One object with seven untyped public fields plays several roles, and each role reads the fields
 * as different types. As a component container it rejects any dependency missing from a declared
 * Set, then delegates to g. As a network request callback it closes out an auction request and
 * reports to at most one callback. As a zzth, zzb builds a zzbe from the stored providers. Which
 * role works depends on how the fields were filled, by one of the three constructors or by direct
 * assignment after the no-arg one; a field of the wrong type makes the casts throw
 * ClassCastException.
 */
package io.bidmachine;

import android.app.Application;

import androidx.work.impl.model.WorkTagDao_Impl$1;

import coil.disk.DiskLruCache$Editor;
import coil.network.HttpException;

import com.explorestack.protobuf.openrtb.Response;
import com.google.android.gms.internal.ads.zzawk;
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

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicMarkableReference;

public final class b$b implements zzth, ComponentContainer, NetworkRequest$Callback, NetworkRequest$CancelCallback {
    public Object a;
    public Object b;
    public Object c_3;
    public Object d_3;
    public Object e;
    public Object f;
    public Object g;

    /**
     * Stores the seven arguments in a through g in order; zzb reads them back by the same
     * positions.
     */
    public b$b(zzrh applicationFactory, zztg discardedProvider, zztg secondArgProvider, zztg thirdArgProvider, zzrh fourthArgFactory, zzbo fifthArg, zztg sixthArgProvider) {
        this.a = applicationFactory;
        this.b = discardedProvider;
        this.c_3 = secondArgProvider;
        this.d_3 = thirdArgProvider;
        this.e = fourthArgFactory;
        this.f = fifthArg;
        this.g = sixthArgProvider;
    }

    /**
     * Keeps the database in a and builds each of the other six fields from it, each with its own
     * int argument.
     */
    public b$b(CrashReportDb_Impl database) {
        this.a = database;
        this.b = new WorkTagDao_Impl$1(database, 7);
        this.c_3 = new e$c(database, 19);
        this.d_3 = new e$c(database, 20);
        this.e = new e$c(database, 21);
        this.f = new e$c(database, 22);
        this.g = new e$c(database, 23);
    }

    /**
     * d_3 and e both receive this, with false and true respectively; g starts as an unmarked null
     * reference.
     */
    public b$b(String identifier, FileStore store, CrashlyticsWorkers workers) {
        this.d_3 = new DiskLruCache$Editor(this, false);
        this.e = new DiskLruCache$Editor(this, true);
        this.f = new zzawk(1);
        this.g = new AtomicMarkableReference<>(null, false);
        this.a = identifier;
        this.b = new MetaDataStore(store);
        this.c_3 = workers;
    }

    /**
     * Leaves every field null, so callers must assign whatever fields the chosen role casts before
     * using it.
     */
    public b$b() {}

    // Marks the request as finished and drops the callback.
    public void b() {
        ((AtomicBoolean)this.g).set(true);
        ((WeakReference)this.e).clear();
    }

    // Hands out the callback at most once, unless the request is already finished.
    public b$a c() {
        // g is the finished flag, f the already-handed-out flag and e a weak reference to the
        // callback; null results when the request is finished, the callback was taken, or the
        // reference was cleared.
        if(!((AtomicBoolean)this.g).get()) {
            AtomicBoolean consumed = (AtomicBoolean)this.f;
            if(!consumed.get()) {
                Reference callbackRef = (WeakReference)this.e;
                if(callbackRef.get() != null) {
                    // Setting f before returning makes every later call return null, so onCanceled
                    // and onFail reach the callback only once between them.
                    consumed.set(true);
                    return (b$a)callbackRef.get();
                }
            }
        }
        return null;
    }

    @Override
    public Deferred getDeferred(Qualified qualified) {
        // Each container method checks its own Set: a for get, b for getProvider, c_3 for
        // getDeferred, d_3 for setOf and e for setOfProvider.
        if(!((Set)this.c_3).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency Deferred<" + qualified + ">.", 0);
        }
        return ((ComponentContainer)this.g).getDeferred(qualified);
    }

    @Override
    public Provider getProvider(Qualified qualified) {
        if(!((Set)this.b).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency Provider<" + qualified + ">.", 0);
        }
        return ((ComponentContainer)this.g).getProvider(qualified);
    }

    @Override
    public Object get(Qualified qualified) {
        if(!((Set)this.a).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency " + qualified + ".", 0);
        }
        return ((ComponentContainer)this.g).get(qualified);
    }

    @Override
    public Object get(Class type) {
        Qualified qualified = Qualified.unqualified(type);
        if(!((Set)this.a).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency " + type + ".", 0);
        }

        Object instance = ((ComponentContainer)this.g).get(type);
        // A Publisher is wrapped together with set f, which limits what it may publish; every
        // other type is returned exactly as g gives it.
        return type.equals(com.google.firebase.events.Publisher.class) ? new RestrictedComponentContainer$RestrictedPublisher(((Set)this.f), ((com.google.firebase.events.Publisher)instance)) : instance;
    }

    /**
     * The Class overloads convert to an unqualified Qualified and reuse the checks above, so both
     * forms see the same declared set.
     */
    public Deferred getDeferred(Class type) {
        return this.getDeferred(Qualified.unqualified(type));
    }

    @Override
    public Provider getProvider(Class type) {
        return this.getProvider(Qualified.unqualified(type));
    }

    @Override
    public void onCanceled() {
        // Steps run in order: pass the string in a to z.a().a, tell the ad unit manager to clear
        // the auction, cancel the request through the callback if one is still available, then
        // mark the request finished.
        z.a().a((String)this.a);
        ((NetworkAdUnitManager)this.d_3).notifyNetworkClearAuction();
        b$a callback = this.c();
        if(callback != null) {
            ((AdRequest$d)callback).c.processApiRequestCancel();
        }
        this.b();
    }

    @Override
    public void onFail(Object failure) {
        BMError error = (BMError)failure;
        z.a().a((String)this.a);
        NetworkAdUnitManager adUnitManager = (NetworkAdUnitManager)this.d_3;
        // A null auction result is reported before the auction is cleared.
        adUnitManager.notifyNetworkAuctionResult(null);
        adUnitManager.notifyNetworkClearAuction();
        // Before the error is reported, c.a().f is asked for a response for the same request
        // parameters; if it returns one, that response is delivered as a success instead.
        AdResponse response = c.a().f((AdRequestParameters)this.c_3);
        if(response != null) {
            b$a callback = this.c();
            if(callback != null) {
                AdRequest$d requestCallback = (AdRequest$d)callback;
                AdRequest request = requestCallback.c;
                request.setAuctionUrl(requestCallback.a);
                request.processApiRequestSuccess(response);
            }
            else {
                // With no callback left to take the response, its status is reset to d.Idle.
                response.setStatus(d.Idle);
            }
            // b() runs in both branches, so any later call of c() returns null.
            this.b();
        }
        else {
            b$a callback = this.c();
            if(callback != null) {
                AdRequest$d requestCallback = (AdRequest$d)callback;
                // Reached only when no other response exists; requestCallback.b and the error go
                // to the request's failure handler.
                requestCallback.c.processApiRequestLoadedFail(requestCallback.b, error);
            }
            this.b();
        }
    }

    @Override
    public void onSuccess(Object result) {
        Response response = (Response)result;
        z.a().a((String)this.a);
        // Records the string in b as the auction URL, then B.a processes the response with an e$a
        // listener holding this; unlike onFail and onCanceled, this method does not call b().
        UrlProvider.setAuctionUrlFromSuccessRequest((String)this.b);
        e$a listener = new e$a(this, 27);
        B.a((AdRequestParameters)this.c_3, (NetworkAdUnitManager)this.d_3, response, listener);
    }

    @Override
    public Set setOf(Qualified qualified) {
        if(!((Set)this.d_3).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency Set<" + qualified + ">.", 0);
        }
        return ((ComponentContainer)this.g).setOf(qualified);
    }

    @Override
    public Provider setOfProvider(Qualified qualified) {
        if(!((Set)this.e).contains(qualified)) {
            throw new HttpException("Attempting to request an undeclared dependency Provider<Set<" + qualified + ">>.", 0);
        }
        return ((ComponentContainer)this.g).setOfProvider(qualified);
    }

    @Override
    public Object zzb() {
        ((zztg)this.b).zzb();
        zzbs zzbsInstance = (zzbs)((zzrh)this.e).zzb;
        // Builds the zzbe from the Application in a's zzb field, the zzb results of c_3, d_3 and
        // g, e's zzb field and f as stored.
        return new zzbe(((Application)((zzrh)this.a).zzb), ((zzbz)((zztg)this.c_3).zzb()), ((zzaq)((zztg)this.d_3).zzb()), zzbsInstance, ((zzbo)this.f), ((zzcr)((zztg)this.g).zzb()));
    }
}
