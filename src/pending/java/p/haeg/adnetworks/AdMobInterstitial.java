/*
 * Wraps one Google Mobile Ads interstitial for the mediation base class. It creates a load
 * listener and a full-screen listener, and both act on this object's public fields. The
 * publisher's load callback comes from the mediator params and is called from the load listener's
 * path. The publisher's full-screen callback is read from the loaded ad and kept in
 * fullScreenCallback, so the SDK's own listener can be installed on the ad and relay events to it.
 * destroy puts that callback back on the ad before releasing everything.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class AdMobInterstitial extends AdMediatorBase<AHAdMobInterstitialAd> {

    /**
     * Holds the callback the publisher had set on the loaded ad, captured by the load listener
     * before attachFullScreenCallback replaces it.
     */
    public FullScreenContentCallback fullScreenCallback;
    /**
     * True once a dismissal has been forwarded for the current ad; cleared on each load and on
     * destroy.
     */
    public final AtomicBoolean dismissedFlag = new AtomicBoolean(false);
    /**
     * Set by the load listener's wrapAdResponse; cancelTimeout cancels it and drops it.
     */
    public AdLifecycleHelper pendingTimeout = null;


    public InterstitialAdLoadCallback loadListener;
    public FullScreenContentCallback fullScreenListener;

    public InterstitialAdLoadCallback externalLoadCallback;

    /**
     * Sends a blocking event down the same path as a real dismissal, so dismissedFlag and the wait
     * for closing events apply to it as well.
     */
    private void onAdDismissed() {
        fullScreenListener.onAdDismissedFullScreenContent();
    }

    public AdMobInterstitial(@NonNull MediatorParams adObject) {
        super(adObject);
        loadListener = new AdMobLoadListener(this);
        fullScreenListener = new AdMobFullScreenListener(this);
        // This cast is unchecked: if the params carry a callback of any other type, construction
        // throws ClassCastException.
        externalLoadCallback = (InterstitialAdLoadCallback) adObject.getAdCallback();
        initialize();
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void attachFullScreenCallback() {
        if (adReference.get() != null) {
            // Nothing is installed when no ad has loaded yet or no ad listener is registered; in
            // that case the publisher's own callback stays on the ad.
            if (adReference.get().getAdMobInterstitialAd() == null) return;
            if (getAdListener() == null) return;
            adReference.get().getAdMobInterstitialAd().setFullScreenContentCallback(fullScreenListener);
        }
    }

    public final void cancelTimeout() {
        if (pendingTimeout != null) {
            pendingTimeout.cancel();
            pendingTimeout = null;
        }
    }

    @Override
    public void registerBlockingListener() {
        // When display is blocked, scheduleReload runs the dismissal handling on the main thread.
        eventEntries.add(new EventEntry(AdEvent2.ON_AD_BLOCKING_ON_DISPLAY, this::scheduleReload));
    }

    @Override
    @Nullable
    public Object getAdObject() {
        return loadListener;
    }

    @NonNull
    @Override
    public MediatorExtraData createAdInfo(AHAdMobInterstitialAd ad, String id, Object unused) {
        InterstitialAd adMobInterstitialAd = ad.getAdMobInterstitialAd();
        if (adMobInterstitialAd != null) {
            // When the wrapper holds no ad, adUnitId keeps its previous value and the returned
            // data carries a null ad.
            adUnitId = adMobInterstitialAd.getAdUnitId();
        }
        return new MediatorExtraData(AdSdk.ADMOB, adMobInterstitialAd, AdFormat.INTERSTITIAL, adUnitId);
    }

    @Override
    public void destroy() {
        if (adReference.get() != null) {
            InterstitialAd ad = adReference.get().getAdMobInterstitialAd();
            // Hand the publisher's own callback back to the ad
            if (ad != null && getAdListener() != null) ad.setFullScreenContentCallback(fullScreenCallback);
            adReference.get().releaseResources();
        }
        // These fields are nulled only after the callback has been handed back above, because that
        // step reads fullScreenCallback.
        fullScreenCallback = null;
        loadListener = null;
        fullScreenListener = null;
        externalLoadCallback = null;
        dismissedFlag.set(false);
        cancelTimeout();
        super.destroy();
    }

    public final void onAdLoadedInternal(@NonNull InterstitialAd ad) {
        try {
            if (externalLoadCallback != null) {
                externalLoadCallback.onAdLoaded(ad);
                // afterLoadDispatched runs only if the publisher callback exists and returned
                // without throwing, while the monitor flush in finally runs either way.
                afterLoadDispatched();
            }
        } finally {
            if (adMonitor != null) adMonitor.flush();
        }
    }

    public final Unit scheduleReload(boolean ignored) {
        try {
            // The boolean argument is unused, and any exception from scheduling is logged rather
            // than passed back to the event bus.
            RateChecker.runOnMainThread(this::onAdDismissed);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return Unit.INSTANCE;
    }
}
