/*
 * Creates the TikTok adapter's SDK objects and listeners in one place instead of calling TTAdSdk
 * and the constructors directly. The activity and placement id are passed straight through to each
 * listener and ad slot.
 */
package com.brirarix.libs.ads.adnets.tiktok

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import io.reactivex.SingleEmitter

internal class DependencyFactory {

    fun createAndInitializeTikTokAdSdk(context: Context, config: TTAdConfig): TTAdManager {
        return TTAdSdk.init(context, config)
    }

    fun createTiktokInterstitialListener(
        activity: Activity,
        placementId: String,
        emitter: SingleEmitter<AdCacheResult>
    ): TiktokInterstitialListener {
        return TiktokInterstitialListener(activity, placementId, emitter)
    }

    fun createTiktokRewardedListener(
        context: Activity,
        placementId: String,
        emitter: SingleEmitter<AdCacheResult>
    ): TiktokRewardedListener {
        return TiktokRewardedListener(context, placementId, emitter)
    }

    fun createAdNative(activity: Activity): TTAdNative {
        // Goes through TTAdSdk's global ad manager rather than a TTAdManager returned from
        // createAndInitializeTikTokAdSdk.
        return TTAdSdk.getAdManager().createAdNative(activity)
    }

    fun createAdLoader(adNative: TTAdNative, activity: Activity, placementId: String): AdLoader {
        // buildAdSlot makes a new slot from the activity and placement id on each call, so each
        // loader serves a single placement.
        return AdLoader(adNative, buildAdSlot(activity, placementId))
    }
}
