/*
 * Relays AppLovin MAX interstitial callbacks to two listeners held by the wrapper: the publisher's
 * MaxAdListener (wrapper.adListener) and the SDK-side listener from getAdListener(). It reads and
 * writes the wrapper's public fields (click time, display and close flags, current ad) to track
 * state. On load it resets that state and then takes one of two paths. When a skip reason exists
 * it forwards onAdLoaded at once and reports an AdBlockEvent. Otherwise it runs onAdLoadedInternal
 * on the executor, and the publisher's onAdLoaded is posted only after that task completes. On
 * hide, the publisher's onAdHidden waits until the player watcher reports one of four events, then
 * is posted after getDelayMillis().
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Listener for AppLovin MAX Interstitial ad lifecycle, state, and error callbacks.
 * <p>
 * Handles click, display, hidden, and load events for the wrapper.
 */
public class InterstitialAdListener implements MaxAdListener {

    /**
     * Shared state holder; this listener mutates its public fields directly, so the wrapper and
     * listener must stay paired one-to-one.
     */
    private final InterstitialAdWrapper wrapper;

    public InterstitialAdListener(InterstitialAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        long currentClickTime = System.currentTimeMillis();
        // A click within 200 ms of the previous accepted one is dropped without updating
        // lastClickTime. For example, clicks at 1000 and 1150 ms give 150 < 200, so the second is
        // ignored. The wrapper seeds lastClickTime at construction, so an early click can be
        // dropped too.
        if (currentClickTime - wrapper.lastClickTime < 200) return;
        wrapper.lastClickTime = currentClickTime;
        if (wrapper.getAdListener() != null) {
            wrapper.getAdListener().onAdClicked();
        }

        if (wrapper.adListener != null) {
            wrapper.adListener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        if (wrapper.adListener != null) {
            wrapper.adListener.onAdDisplayFailed(ad, error);
        }

        // Runs even when no publisher listener is set.
        wrapper.notifyDisplayFailed();
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        // Kept so notifyDisplayedHidden can replay onAdHidden for this ad later; displayedFlag is
        // what lets onAdHidden pass its checks.
        wrapper.currentAdRef = new WeakReference<>(ad);
        wrapper.displayedFlag.set(true);

        if (wrapper.getEventDispatcher() != null) {
            wrapper.getEventDispatcher().disable();
        }

        if (wrapper.getAdListener() != null) {
            wrapper.getAdListener().onAdEvent(wrapper.getAdObject());
        }

        if (wrapper.adListener != null) {
            wrapper.adListener.onAdDisplayed(ad);
            // notifyLoaded is reached only when a publisher listener exists.
            wrapper.notifyLoaded();
        }
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        DirectMediationAdNotVerifyReason reason = AdQualityManager2.INSTANCE.getAnalysisSkipReason();

        // With a skip reason, hide is forwarded immediately and the displayed/closed flags are
        // neither checked nor set.
        if (reason != null) {
            if (wrapper.adListener != null) {
                wrapper.adListener.onAdHidden(ad);
                wrapper.notifyHidden();
            }
            return;
        }

        // A hide without a preceding onAdDisplayed since the last load is ignored, because
        // onAdLoaded's resetState clears this flag.
        if (!wrapper.displayedFlag.get()) {
            return;
        }

        // Makes the close path run once per load; a second hide, such as one replayed by
        // notifyDisplayedHidden after a block, returns here.
        if (wrapper.closedFlag.get()) {
            return;
        }

        wrapper.closedFlag.set(true);


        if (wrapper.getAdListener() != null) {
            wrapper.getAdListener().onAdClosed();
            wrapper.getAdListener().onStop();
        }

        // On this path the publisher's onAdHidden is delivered only through this wait, so it
        // depends on a player watcher being present.
        if (wrapper.getPlayerWatcher() != null) {
            wrapper.getPlayerWatcher().awaitEvents(
                    new AdEvent2[]{AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                            AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                            AdEvent2.ON_AD_BLOCKED,
                            AdEvent2.ON_AD_CLOSED},
                    () -> onAdLoadedDelayed(ad)
            );
        }
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        if (wrapper.adListener != null) {
            wrapper.adListener.onAdLoadFailed(adUnitId, error);
        }
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        // Runs first so display and close flags from a previous show don't leak into this ad's
        // lifecycle.
        wrapper.resetState();
        wrapper.resetLoadState();

        DirectMediationAdNotVerifyReason reason = AdQualityManager2.INSTANCE.getAnalysisSkipReason();

        if (reason != null) {
            if (wrapper.adListener != null) {
                wrapper.adListener.onAdLoaded(ad);
                wrapper.runPendingLoad();
            }

            if (wrapper.getEventDispatcher() != null) {
                // The ad still loads for the publisher, but is reported as failed with AdSdk.NONE
                // and the skip reason.
                wrapper.getEventDispatcher().handleAdFailed(new AdBlockEvent(
                        AdFormat.INTERSTITIAL,
                        ad.getAdUnitId(),
                        wrapper.getAdObject(),
                        AdSdk.NONE,
                        null,
                        wrapper.getListener(),
                        reason
                ));
            }
            return;
        }

        wrapper.creativeId = ad.getCreativeId();
        // Stores the creative id and installs the revenue hook before analysis starts; the hook
        // itself is guarded to install only once per wrapper.
        wrapper.hookRevenueListenerImpl();
        // Analysis runs off the caller's thread. Its completion callback posts
        // onAdDisplayedInternal, which is what finally sends onAdLoaded to the publisher.
        AdExecutorProvider.getInstance().execute(
                new AdAsyncTask(
                        () -> onAdLoadedInternal(ad)), result -> onAdHiddenDelayed(ad, result));
    }


    private void onAdLoadedInternal(MaxAd ad) {
        if (wrapper.getAdObject() == null) return;

        MediatorExtraData adInfo = wrapper.createAdInfo(wrapper.getAdObject(), null, null);
        adInfo.setCreativeId(ad.getCreativeId());
        adInfo.setPlacementId(ad.getNetworkPlacement());
        adInfo.setAdData(AdDataEncoder.INSTANCE.getAdNetworkInfo(ad));
        adInfo.setRevenueData(AdDataEncoder.INSTANCE.getRevenueInfo(ad));

        String adapterClass;
        // With in-app bidding, the class comes from the extras key "adapter_class". Missing extras
        // give "", which does not fall back to the encoder. Only a null value from present extras
        // uses getAdapterClassName.
        if (wrapper.getInAppBidding() != null) {
            adapterClass = adInfo.getExtras() != null ? adInfo.getExtras().getString("adapter_class") : "";
            if (adapterClass == null) {
                adapterClass = AdDataEncoder.INSTANCE.getAdapterClassName(ad);
            }
        } else {
            adapterClass = AdDataEncoder.INSTANCE.getAdapterClassName(ad);
        }

        wrapper.loadWithRetries(ad, adInfo, adapterClass);
        // Without a loader for this ad unit, both handleError and the SDK-side onAdLoaded are
        // skipped.
        if (wrapper.isLoaderMissing(wrapper.getLoader(), wrapper.getAdUnitId())) return;

        wrapper.handleError(wrapper.getLoader().getCachedSession());

        if (wrapper.getAdListener() != null) {
            wrapper.getAdListener().onAdLoaded(wrapper.getLoader().getAdViewHolder());
        }
    }

    private Unit onAdLoadedDelayed(MaxAd ad) {
        // Posts the publisher hide after 1000 ms when the ad was blocked, otherwise with 0 delay.
        ClassAvailability.post(() -> onAdHiddenInternal(ad), getDelayMillis());
        return Unit.INSTANCE;
    }

    private void onAdHiddenInternal(MaxAd ad) {
        if (wrapper.adListener != null) {
            wrapper.adListener.onAdHidden(ad);
            wrapper.notifyHidden();
        }
    }

    private void onAdHiddenDelayed(MaxAd ad, Object result) {
        ClassAvailability.post(() -> onAdDisplayedInternal(ad));
    }

    private void onAdDisplayedInternal(MaxAd ad) {
        if (wrapper.adListener != null) {
            wrapper.adListener.onAdLoaded(ad);
            wrapper.runPendingLoad();
        }
    }

    /**
     * 1000 ms (one second) if the wrapper reports the ad blocked, else 0.
     */
    public final long getDelayMillis() {
        if (wrapper.isAdBlocked()) {
            return TimeUnit.SECONDS.toMillis(1);
        }
        return 0;
    }
}
