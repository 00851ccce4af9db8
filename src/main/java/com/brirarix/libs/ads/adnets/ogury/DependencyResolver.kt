/*
 * Declares how the Ogury provider gets its SDK configuration builder, ad objects, and rewarded
 * handler and listener without calling their constructors itself. Swapping the implementation
 * changes every object the provider receives.
 */
package com.brirarix.libs.ads.adnets.ogury

import android.content.Context
import com.ogury.ed.OguryInterstitialAd
import com.ogury.ed.OguryOptinVideoAd
import com.ogury.sdk.OguryConfiguration
import com.brirarix.libs.ads.adnets.ogury.listeners.RewardedListener
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.SingleEmitter

interface DependencyResolver {
    fun createConfigurationBuilder(context: Context,
                                   assetKey: String): OguryConfiguration.Builder

    fun createInterstitialAd(context: Context, placementId: String): OguryInterstitialAd
    fun createRewardedVideoAd(context: Context, placementId: String): OguryOptinVideoAd
    /**
     * It takes a RewardedListener, the type that createRewardedListener returns, so for rewarded
     * ads the listener is created before the handler.
     */
    fun createRewardedHandler(ad: OguryOptinVideoAd, adListener: RewardedListener): RewardedHandler
    fun createRewardedListener(placementId: String,
                               cacheEmitter: SingleEmitter<AdCacheResult>,
                               logger: Logger): RewardedListener
}
