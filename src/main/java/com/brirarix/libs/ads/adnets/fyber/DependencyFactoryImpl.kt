/*
 * Builds the Fyber interstitial listeners for the provider, passing the context, ad type,
 * placement and cache emitter unchanged to a new FyberInterstitialListener.
 */
package com.brirarix.libs.ads.adnets.fyber

import android.content.Context
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import io.reactivex.SingleEmitter

/**
 * Each listener requests its ad as it is made.
 */
class DependencyFactoryImpl : DependencyFactory {
    /**
     * No instance is reused, so each call gets its own listener.
     */
    override fun createInterstitialListener(
        context: Context,
        adType: AdType,
        placementId: String,
        cacheEmitter: SingleEmitter<AdCacheResult>
    ): FyberInterstitialListener = FyberInterstitialListener(context, adType, placementId, cacheEmitter)
}
