/*
 * Relays an interstitial ad's listener callbacks to Unity. Each event is logged under
 * AdsBinding.TAG and, except when an ad is cached, sent as a named message to the Unity object
 * with the location as its argument.
 */
package com.eldatec.libs.ads.binding;

import android.util.Log;

import com.brirarix.ads.InterstitialEventListener;
import com.unity3d.player.UnityPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Forwards interstitial callbacks to the Unity object "AdsMonoBehaviour" by method name, as
 * AdsBindingRewardedListener does for videos; location may be null.
 */
public class AdsBindingInterstitialListener implements InterstitialEventListener {

    @Override
    public void onInterstitialClick(@Nullable String location) {
        Log.d(AdsBinding.TAG, "Clicked interstitial display at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "ClickedInterstitial", location);
    }

    @Override
    public void onInterstitialFail(@Nullable String location) {
        Log.d(AdsBinding.TAG, "Failed interstitial display at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "FailedInterstitialDisplay", location);
    }

    @Override
    public void onInterstitialReady() {
        // Only logged. Unity receives no message when an interstitial is cached.
        Log.i(AdsBinding.TAG, "Interstitial Cached");
    }

    /**
     * A finished view is reported as CompletedInterstitialDisplay; interstitials have no reward,
     * so unlike videos there is no separate no-reward case.
     */
    @Override
    public void onInterstitialView(@Nullable String location) {
        Log.d(AdsBinding.TAG, "Completed interstitial display at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "CompletedInterstitialDisplay", location);
    }

    /**
     * Logged at info level, unlike click, fail and completion, which log at debug.
     */
    @Override
    public void onInterstitialViewStart(@Nullable String location) {
        Log.i(AdsBinding.TAG, "Interstitial started view at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "StartedInterstitialDisplay", location);
    }
}
