/* Stand-in for the Google Mobile Ads SDK (an outside ad SDK, not rebuilt): only the members the brirarix AdMob adapter calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The stand-in's own base (no SDK class) of its interstitial and rewarded ads: a load fills the ad
 * unit with a placeholder ad on the main thread (the no-fill test unit "X" is not filled); a show
 * opens and dismisses it as a user would, once (a rewarded one pays its reward in between).
 */
public abstract class PlaceholderFullScreenAd {
    private final String kind;
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected PlaceholderFullScreenAd(String kind, String adUnitId) {
        this.kind = kind;
        this.adUnitId = adUnitId;
    }

    // A handler a call: each test environment has its own main looper.
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    protected static <T extends PlaceholderFullScreenAd> void load(String kind, String adUnitId, Function<String, T> ad,
            Consumer<T> loaded, Consumer<LoadAdError> failed) {
        main().post(() -> {
            LoadAdError error = AdRequest.fill(adUnitId);
            if (error != null) {
                System.out.println("[admob] " + kind + " " + adUnitId + " not filled: " + error.getMessage());
                failed.accept(error);
            } else {
                System.out.println("[admob] " + kind + " " + adUnitId + " loaded");
                loaded.accept(ad.apply(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    protected void showOnce(Runnable reward) {
        boolean again = shown;
        shown = true;
        main().post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback == null) return;
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            System.out.println("[admob] " + kind + " " + adUnitId + " shown");
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            reward.run();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
