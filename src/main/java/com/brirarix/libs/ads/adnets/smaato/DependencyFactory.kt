/*
 * Creates the interstitial and rewarded listeners, giving each its placement and the emitter that
 * receives the cache result; creating an interstitial listener also starts its ad load.
 */
package com.brirarix.libs.ads.adnets.smaato

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import io.reactivex.SingleEmitter

internal class DependencyFactory {
	fun createSmaatoInterstitialListener(
		placementId: String,
		emitter: SingleEmitter<AdCacheResult>
	): SmaatoInterstitialListener {
		return SmaatoInterstitialListener(placementId, emitter)
	}

	fun createSmaatoRewardedListener(
		placementId: String,
		emitter: SingleEmitter<AdCacheResult>
	): SmaatoRewardedListener {
		return SmaatoRewardedListener(placementId, emitter)
	}
}
