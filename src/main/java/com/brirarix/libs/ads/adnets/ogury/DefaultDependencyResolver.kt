/*
 * Builds Ogury SDK objects and the rewarded handler and listener straight from their constructors.
 * It keeps no state, so each call returns a new object. For a rewarded ad, the listener is created
 * first with the cache emitter. It is then passed, together with the video ad, into
 * createRewardedHandler.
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

class DefaultDependencyResolver : DependencyResolver {

    override fun createConfigurationBuilder(context: Context,
                                            assetKey: String): OguryConfiguration.Builder {
        return OguryConfiguration.Builder(
            context,
            assetKey)
    }

    override fun createInterstitialAd(context: Context,
                                      placementId: String): OguryInterstitialAd {

        return OguryInterstitialAd(context, placementId)
    }

    override fun createRewardedVideoAd(context: Context,
                                       placementId: String): OguryOptinVideoAd {
        return OguryOptinVideoAd(context, placementId)
    }

    /**
     * The return type is narrowed to DefaultRewardedHandler, which still meets the interface's
     * RewardedHandler return type.
     */
    override fun createRewardedHandler(ad: OguryOptinVideoAd,
                                       adListener: RewardedListener): DefaultRewardedHandler {
        return DefaultRewardedHandler(ad, adListener)
    }

    /**
     * The listener gets only the placement id and the cache emitter here. The show emitter is
     * attached later by DefaultRewardedHandler.show.
     */
    override fun createRewardedListener(placementId: String,
                                        cacheEmitter: SingleEmitter<AdCacheResult>,
                                        logger: Logger): RewardedListener {
        return RewardedListener(placementId,cacheEmitter, logger)
    }

}
