/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.mobileads;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rewarded videos of the SDK, by ad unit, reported to one listener. A load fills the unit with
 * a placeholder video on the main thread (the no-fill test unit "X" is not filled, nor any before
 * the SDK is initialized); a show plays it to its end, completes it with its reward and closes it.
 */
public final class MoPubRewardedVideos {
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    private static volatile MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.listener = listener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        MoPub.main().post(() -> {
            boolean fill = MoPub.isSdkInitialized() && adUnitId != null && !adUnitId.isEmpty()
                    && !MoPub.NO_FILL_AD_UNIT.equals(adUnitId);
            System.out.println("[mopub] rewarded video " + adUnitId + (fill ? " loaded" : " not filled"));
            MoPubRewardedVideoListener current = listener;
            if (fill) LOADED.add(adUnitId);
            if (current == null) return;
            if (fill) current.onRewardedVideoLoadSuccess(adUnitId);
            else current.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return LOADED.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!hasRewardedVideo(adUnitId)) return;
        MoPub.main().post(() -> {
            if (!LOADED.remove(adUnitId)) return;
            System.out.println("[mopub] rewarded video " + adUnitId + " shown");
            MoPubRewardedVideoListener current = listener;
            if (current == null) return;
            current.onRewardedVideoStarted(adUnitId);
            current.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("coins", 1));
            current.onRewardedVideoClosed(adUnitId);
        });
    }
}
