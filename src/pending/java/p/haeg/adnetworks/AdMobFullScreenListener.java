/*
 * Receives the Google Mobile Ads full-screen callbacks for one AdMobInterstitial and relays each
 * one to the owner's ad listener and to the publisher's own callback held in the owner's
 * fullScreenCallback. It reads and updates the owner's public fields directly. A dismissal is
 * forwarded once per loaded ad through dismissedFlag. The publisher's dismissal notice is
 * deferred: it waits until the event bus is given closing events, and then the callback is
 * detached from the ad and the ad reference is cleared. A show failure detaches and clears the ad
 * at once.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;

public class AdMobFullScreenListener extends FullScreenContentCallback {

    private final AdMobInterstitial owner;

    public AdMobFullScreenListener(AdMobInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (owner.getAdListener() != null)
            owner.getAdListener().onAdClicked();
        if (owner.fullScreenCallback != null)
            owner.fullScreenCallback.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Only the first dismissal is forwarded
        if (owner.dismissedFlag.get()) return;
        // The load listener clears this flag on every onAdLoaded, and destroy clears it too, so
        // the guard covers one loaded ad.
        owner.dismissedFlag.set(true);
        super.onAdDismissedFullScreenContent();
        if (owner.getAdListener() != null)
            owner.getAdListener().onAdClosed();
        if (owner.eventBus != null) {
            // The publisher's callback is not called here; clearAdReferences is registered with
            // awaitEvents for these four events and is what later reaches notifyDismissed.
            owner.eventBus.awaitEvents(new AdEvent2[]{AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, AdEvent2.ON_AD_BLOCKED, AdEvent2.ON_AD_CLOSED}, this::clearAdReferences);
        }
    }

    private void notifyDismissed() {
        // Without a publisher callback nothing is forwarded, and afterDismissDispatched is skipped
        // as well.
        if (owner.fullScreenCallback == null) return;
        owner.fullScreenCallback.onAdDismissedFullScreenContent();
        owner.afterDismissDispatched();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (owner.fullScreenCallback != null)
            owner.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
        // Removing this listener from the ad before dropping the ad means the library stops
        // delivering events for an ad that failed to show.
        if (owner.adReference.get() != null) {
            InterstitialAd ad = owner.adReference.get().getAdMobInterstitialAd();
            if (ad != null) {
                ad.setFullScreenContentCallback(null);
            }
        }
        if (owner.adReference.get() != null)
            owner.adReference.get().setInterstitialAd(null);

        owner.onShowFailed();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (owner.fullScreenCallback != null)
            owner.fullScreenCallback.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // Monitoring is switched off once the ad is on screen; the load listener turns it on again
        // for the next load that gets analysed.
        owner.adMonitor.disable();
        if (owner.getAdListener() != null && owner.adDataProvider != null)
            owner.getAdListener().onAdDisplayed(owner.adDataProvider.getReferent());
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdShowedFullScreenContent();
            // afterShowDispatched runs only when a publisher callback exists and returned without
            // throwing.
            owner.afterShowDispatched();
        }
    }

    private Unit clearAdReferences() {
        // The publisher's dismissal callback goes through notifyDismissed on the main thread; the
        // reference clearing below does not wait for it.
        RateChecker.postOnMainThread(this::notifyDismissed);
        if (owner.adReference.get() != null) {
            InterstitialAd ad = owner.adReference.get().getAdMobInterstitialAd();
            if (ad != null) {
                ad.setFullScreenContentCallback(null);
            }
        }
        if (owner.adReference.get() != null) {
            owner.adReference.get().setInterstitialAd(null);
        }
        // Unit.INSTANCE is returned because awaitEvents takes this method as a Kotlin function.
        return Unit.INSTANCE;
    }
}
