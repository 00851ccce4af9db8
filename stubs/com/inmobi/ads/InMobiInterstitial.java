/* Stand-in for the InMobi SDK (com.inmobi, an outside ad SDK, not rebuilt): only the members the brirarix inmobi adapter calls. */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Collections;

/**
 * An interstitial of a placement, on the main thread: load fetches and loads a placeholder ad
 * (placement 0, or any before the SDK is initialized, is not filled); the preload manager fetches
 * one first (its bid price told to the listener) and loads the fetched ad later; show plays a
 * loaded ad once: displayed, rewards unlocked, dismissed.
 */
public final class InMobiInterstitial {
    // The price a fetched placeholder ad bids.
    private static final double PLACEHOLDER_BID = 0.5;

    private final long placementId;
    private final PreloadManager preloadManager = new PreloadManager();
    private InterstitialAdEventListener listener;
    private AdMetaInfo fetched;
    private volatile boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return preloadManager;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        InMobiSdk.main().post(() -> {
            fetch(false);
            loadFetched();
        });
    }

    public void show() {
        InMobiSdk.main().post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this);
                return;
            }
            ready = false;
            System.out.println("[inmobi] placement " + placementId + " shown");
            listener.onAdDisplayed(this, fetched);
            fetched = null;
            listener.onRewardsUnlocked(this, Collections.<Object, Object>singletonMap("reward", 1));
            listener.onAdDismissed(this);
        });
    }

    private void fetch(boolean tell) {
        boolean filled = InMobiSdk.isInitialized() && placementId != 0;
        fetched = filled ? new AdMetaInfo(PLACEHOLDER_BID) : null;
        System.out.println("[inmobi] placement " + placementId + (filled ? " fetched" : " not filled"));
        if (!tell) return;
        if (filled) listener.onAdFetchSuccessful(this, fetched);
        else listener.onAdFetchFailed(this, noFill());
    }

    private void loadFetched() {
        ready = fetched != null;
        if (ready) listener.onAdLoadSucceeded(this);
        else listener.onAdLoadFailed(this, noFill());
    }

    private static InMobiAdRequestStatus noFill() {
        return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "Ad request successful but no ad served.");
    }

    /** Fetches an ad ahead of its load, so that its bid is known first. */
    public final class PreloadManager {
        public void preload() {
            InMobiSdk.main().post(() -> fetch(true));
        }

        public void load() {
            InMobiSdk.main().post(InMobiInterstitial.this::loadFetched);
        }
    }
}
