package com.eldatec.libs.ads.binding;

import android.util.Log;

import com.eldatec.libs.ads.core.delivery.VideoAdListener;
import com.unity3d.player.UnityPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Forwards video ad callbacks to the Unity object "AdsMonoBehaviour" by method name. These names
 * must match the Unity-side receiver, and location may be null.
 */
public class AdsBindingVideoAdListener implements VideoAdListener {

    @Override
    public void onVideoAdClick(@Nullable String location) {
        Log.d(AdsBinding.TAG, "Clicked video display at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "ClickedVideo", location);
    }

    @Override
    public void onVideoAdFail(@Nullable String location) {
        Log.d(AdsBinding.TAG, "Failed video display at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "FailedVideoDisplay", location);
    }

    @Override
    public void onVideoAdFinishWithReward(@Nullable String location) {
        Log.d(AdsBinding.TAG, "Completed video display at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "CompletedVideoDisplay", location);
    }

    @Override
    public void onVideoReady() {
        // Only logged. Unity receives no message when a video is cached.
        Log.i(AdsBinding.TAG, "Video Cached");
    }

    @Override
    public void onVideoAdViewStart(@Nullable String location) {
        Log.i(AdsBinding.TAG, "Video started view at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "StartedVideoDisplay", location);
    }

    @Override
    public void onVideoAdFinishWithNoReward(@Nullable String location) {
        Log.i(AdsBinding.TAG, "Completed video display with NO reward at location " + location);
        // Sent as "FailedVideoDisplay", the same message as onVideoAdFail, so Unity cannot tell
        // the two cases apart.
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "FailedVideoDisplay", location);
    }
}
