/*
 * Handles the Google Mobile Ads interstitial load result for one AdMobInterstitial. On success it
 * first decides whether the ad can be analysed. If there is no wrapper, or AdQualityManager2 gives
 * a skip reason, the ad goes straight to the publisher, and a skip reason is also reported as a
 * failed analysis. Otherwise the ad is stored in the wrapper and handleAdLoaded runs on the
 * executor. Its result handler posts applyLoadedAd to the main thread, which notifies the
 * publisher, sets up the paid-event helper and installs the SDK's full-screen listener. A load
 * failure goes straight to the publisher.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.Unit;

public class AdMobLoadListener extends InterstitialAdLoadCallback {

    private final AdMobInterstitial owner;

    public AdMobLoadListener(AdMobInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        super.onAdLoaded(ad);
        owner.onAdLoadReceived();
        owner.onAdLoadProcessed();
        // A new ad starts with dismissal forwarding enabled again.
        owner.dismissedFlag.set(false);
        DirectMediationAdNotVerifyReason reason = AdQualityManager2.INSTANCE.getAnalysisSkipReason();
        // Any one of these conditions skips analysis: the publisher still gets the ad at once, but
        // the ad is not stored in the wrapper and no full-screen listener is installed.
        if (owner.adReference == null || owner.adReference.get() == null || reason != null) {
            owner.onAdLoadedInternal(ad);
            // The failure is reported only for a skip reason, not for a missing wrapper.
            if (reason != null && owner.adMonitor != null) {
                owner.adMonitor.handleAdFailed(new AdBlockEvent(AdFormat.INTERSTITIAL, ad.getAdUnitId(), owner.adReference != null ? owner.adReference.get() : null, AdSdk.NONE, null, owner.ahListener, reason));
            }
            return;
        }
        if (owner.adMonitor != null) {
            owner.adMonitor.setEnabled(true);
        }
        if (ad.getResponseInfo() != null) {
            owner.responseId = ad.getResponseInfo().getResponseId();
        }
        owner.adReference.get().setInterstitialAd(ad);
        // Analysis runs through the executor, and reportPaidEvent then hands the ad to the main
        // thread, so the publisher's onAdLoaded comes only after analysis has finished.
        AdExecutorProvider.getInstance().execute(new AdAsyncTask(() -> handleAdLoaded(ad)), result -> reportPaidEvent(ad, result));
    }

    private void handleAdLoaded(InterstitialAd ad) {
        // The wrapper may have been cleared by the time the task runs.
        if (owner.adReference == null || owner.adReference.get() == null) return;
        String adapter;
        // The mediation adapter class name is preferred; the SDK's own name is used when the ad
        // has no response info.
        if (ad != null && ad.getResponseInfo() != null) adapter = ad.getResponseInfo().getMediationAdapterClassName();
        else adapter = AdSdk.ADMOB.getName();
        MediatorExtraData extra = owner.createAdInfo(owner.adReference.get(), null, null);
        AdAnalytics.collectResponseInfo(ad.getResponseInfo(), extra);
        AdAnalytics.collectAdData(ad, extra, adapter);
        owner.processLoadedAd(owner.adReference.get().getAdMobInterstitialAd(), extra, adapter);
        // A blocked ad is not announced to the ad listener, and no cached session is applied.
        if (owner.isAdBlocked(owner.adDataProvider, AdFormat.INTERSTITIAL))
            return;
        owner.applyCachedSession(owner.adDataProvider.getCachedSession());
        if (owner.getAdListener() != null)
            owner.getAdListener().onAdLoaded(owner.adDataProvider.getReferent());
    }

    private void applyLoadedAd(InterstitialAd ad) {
        // Order matters: the ad's callback is read after the publisher's onAdLoaded has run, so a
        // callback the publisher sets there is captured before attachFullScreenCallback replaces
        // it.
        owner.onAdLoadedInternal(ad);
        wrapAdResponse(ad);
        owner.fullScreenCallback = ad.getFullScreenContentCallback();
        owner.attachFullScreenCallback();
    }

    public final void wrapAdResponse(InterstitialAd ad) {
        // The helper gets a getter and a setter for the ad's paid-event listener rather than the
        // ad itself; setPaidListener adapts the setter to a Kotlin function returning Unit.
        owner.pendingTimeout = new AdLifecycleHelper(ad::getOnPaidEventListener, listener -> setPaidListener(ad, listener), owner.coroutineScope, owner.eventBus, null);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (owner.externalLoadCallback != null) owner.externalLoadCallback.onAdFailedToLoad(loadAdError);
    }

    private void reportPaidEvent(InterstitialAd ad, Object ignored) {
        // The task result is ignored; this only moves the follow-up work to the main thread.
        RateChecker.postOnMainThread(() -> applyLoadedAd(ad));
    }

    public static Unit setPaidListener(InterstitialAd ad, OnPaidEventListener listener) {
        ad.setOnPaidEventListener(listener);
        return Unit.INSTANCE;
    }

}
