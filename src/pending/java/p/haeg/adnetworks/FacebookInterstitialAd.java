/*
 * Wraps a Facebook Audience Network interstitial so the engine sees its lifecycle. Facebook
 * callbacks reach adListener, which first does the engine's work (marking the session displayed,
 * building the wrapper, notifying the engine listener). It then hands the same call to the
 * publisher's listener taken from MediationParams. getAdObject and getLoadedAd both return that
 * wrapping listener rather than the ad, and the tracking hooks are empty.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.listeners.AHListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;

public class FacebookInterstitialAd extends InterstitialBaseAdapter<InterstitialAd> {

    public final AHListener ahListener;
    public final InterstitialAdExtendedListener fbListener;

    // forwards every callback to the publisher's listener after handling it
    public final InterstitialAdExtendedListener adListener = new InterstitialAdExtendedListener() {
        @Override
        public void onInterstitialActivityDestroyed() {
            // Callbacks with no engine work, like this one and the error, impression and rewarded
            // ones below, only forward when a publisher listener exists.
            if (fbListener != null) {
                fbListener.onInterstitialActivityDestroyed();
            }
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // The session is marked displayed before the engine listener's onAdEvent runs, so that
            // handler already sees the ad as shown.
            adSession.markDisplayed();
            if (getAdListener() != null) getAdListener().onAdEvent(ad);
            if (fbListener != null) {
                fbListener.onInterstitialDisplayed(ad);
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (getAdListener() != null) getAdListener().onAdClosed();
            if (fbListener != null) {
                fbListener.onInterstitialDismissed(ad);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (fbListener != null) {
                fbListener.onError(ad, adError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Reference identity check: only a load for the exact instance held in adRef builds
            // the wrapper and notifies the engine. A load for any other ad is still forwarded to
            // the publisher below.
            if (adRef.get() == ad) {
                onLoadSucceeded();
                // The wrapper bundles the session, placement-based extra data, the ad, the event
                // bus, the AH listener and the bidding flag. It is stored before the engine
                // listener hears of the load.
                setAdWrapper(new InterstitialAdWrapper2(new AdNetworkParams(adSession, createAdInfo((InterstitialAd) adRef.get(), null, null), adRef.get(), eventBus, ahListener, inAppBidding)));
                getAdListener().onAdLoaded(adRef.get());
            }
            if (fbListener != null) {
                fbListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (getAdListener() != null) getAdListener().onAdClicked();
            if (fbListener != null) {
                fbListener.onAdClicked(ad);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (fbListener != null) {
                fbListener.onLoggingImpression(ad);
            }
        }

        @Override
        public void onRewardedAdCompleted() {
            if (fbListener != null) {
                fbListener.onRewardedAdCompleted();
            }
        }

        @Override
        public void onRewardedAdServerSucceeded() {
            if (fbListener != null) {
                fbListener.onRewardedAdServerSucceeded();
            }
        }

        @Override
        public void onRewardedAdServerFailed() {
            if (fbListener != null) {
                fbListener.onRewardedAdServerFailed();
            }
        }
    };


    public FacebookInterstitialAd(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        this.ahListener = mediationParams.getAhListener();
        // The cast throws at construction unless the publisher listener is an
        // InterstitialAdExtendedListener. A null listener passes the cast, and each callback then
        // skips forwarding.
        this.fbListener = (InterstitialAdExtendedListener) mediationParams.getListener();
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return adListener;
    }

    @Nullable
    @Override
    public Object getLoadedAd() {
        return getAdObject();
    }

    @NonNull
    public MediatorExtraData createAdInfo(InterstitialAd ad, String adUnitId, Object params) {
        return new MediatorExtraData(AdSdk.FACEBOOK, ad, AdFormat.INTERSTITIAL, ad.getPlacementId());
    }

    @Override
    public void setupListeners() {}

    @Override
    public void startTracking() {}

    @Override
    public void stopTracking() {}


}
