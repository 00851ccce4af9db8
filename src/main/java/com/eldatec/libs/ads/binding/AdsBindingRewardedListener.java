/*
 * Passes rewarded-video callbacks on to Unity by logging each one and sending a message to the
 * Unity object "AdsMonoBehaviour", with the ad location as the message argument. Cache and load
 * callbacks send nothing.
 */
package com.eldatec.libs.ads.binding;

import android.util.Log;

import com.brirarix.ads.RewardedEventListener;
import com.unity3d.player.UnityPlayer;

import org.jetbrains.annotations.Nullable;

public class AdsBindingRewardedListener implements RewardedEventListener {

    /**
     * The location is annotated nullable and is passed on unchanged, so Unity may receive whatever
     * the SDK supplied.
     */
    @Override
    public void onRewardedClick(@Nullable String location) {
        Log.d(AdsBinding.TAG, "Clicked video display at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "ClickedVideo", location);
    }

    @Override
    public void onRewardedFail(@Nullable String location) {
        Log.d(AdsBinding.TAG, "Failed video display at location " + location);
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "FailedVideoDisplay", location);
    }

    @Override
    public void onRewardedFinishWithReward(@Nullable String location) {
        Log.d(AdsBinding.TAG, "Completed video display at location " + location);
        // This is the only message that means the reward was earned.
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "CompletedVideoDisplay", location);
    }

    @Override
    public void onRewardedReady() {
        // No message is sent here, so caching is visible only in the log.
        Log.i(AdsBinding.TAG, "Video Cached");
    }

    @Override
    public void onRewardedFailedToLoad() {
        // Only logged, as a cached video is: Unity hears of a failure when it asks to show.
        Log.i(AdsBinding.TAG, "Video failed to load");
    }

    @Override
    public void onRewardedViewStart(@Nullable String location) {
        Log.i(AdsBinding.TAG, "Video started view at location " + location);
        // Sent when playback begins and before either finish callback.
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "StartedVideoDisplay", location);
    }

    @Override
    public void onRewardedFinishWithNoReward(@Nullable String location) {
        Log.i(AdsBinding.TAG, "Completed video display with NO reward at location " + location);
        // Sent as "FailedVideoDisplay", the same message as onRewardedFail, so Unity cannot tell
        // the two cases apart.
        UnityPlayer.UnitySendMessage("AdsMonoBehaviour", "FailedVideoDisplay", location);
    }
}
