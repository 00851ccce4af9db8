/*
 * Binds a TTAdNative to one fixed AdSlot, so callers request full-screen or rewarded video ads by
 * supplying only the SDK listener.
 */
package com.brirarix.libs.ads.adnets.tiktok

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative

class AdLoader (
    private val adNative: TTAdNative,
    private val adSlot: AdSlot
) {
    fun loadFullScreenVideoAd(listener: TTAdNative.FullScreenVideoAdListener) {
        adNative.loadFullScreenVideoAd(adSlot, listener)
    }

    fun loadRewardVideoAd(listener: TTAdNative.RewardVideoAdListener) {
        adNative.loadRewardVideoAd(adSlot, listener)
    }
}
