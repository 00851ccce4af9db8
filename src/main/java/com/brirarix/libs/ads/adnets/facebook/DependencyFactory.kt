package com.brirarix.libs.ads.adnets.facebook

import android.content.Context
import com.facebook.ads.InterstitialAd
import com.facebook.ads.RewardedVideoAd

/**
 * Each call returns a new ad of the placement. Nothing is cached or shared between callers.
 */
class DependencyFactory {
    fun createInterstitialAd(context: Context, placementId: String): InterstitialAd = InterstitialAd(context, placementId)

    fun createRewardedVideoAd(context: Context, placementId: String): RewardedVideoAd = RewardedVideoAd(context, placementId)
}
