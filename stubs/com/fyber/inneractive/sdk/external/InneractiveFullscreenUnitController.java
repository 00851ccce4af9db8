/* Stand-in for the Fyber Marketplace SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

/**
 * Shows a spot's full-screen ad on the main thread as a user would watch it: impression, reward,
 * dismissal. Without a filled ad, or without an Activity, the ad enters its error state.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        rewardedListener = listener;
    }

    public void show(Activity activity) {
        InneractiveAdManager.post(() -> {
            if (activity == null || spot == null || !spot.takeAd()) {
                if (eventsListener != null) eventsListener.onAdEnteredErrorState(spot,
                        new AdDisplayError(activity == null ? "no activity" : "no ad"));
                return;
            }
            System.out.println("[fyber] full-screen ad shown");
            if (eventsListener != null) eventsListener.onAdImpression(spot);
            if (rewardedListener != null) rewardedListener.onAdRewarded(spot);
            if (eventsListener != null) eventsListener.onAdDismissed(spot);
        });
    }
}
