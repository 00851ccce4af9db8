package com.brirarix.libs.ads.adnets.fyber

import android.content.Context
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import io.reactivex.SingleEmitter

/**
 * Makes the Fyber objects the provider works with, so that they can be swapped.
 */
interface DependencyFactory {
    fun createInterstitialListener(
        context: Context,
        adType: AdType,
        placementId: String,
        cacheEmitter: SingleEmitter<AdCacheResult>
    ): FyberInterstitialListener
}
