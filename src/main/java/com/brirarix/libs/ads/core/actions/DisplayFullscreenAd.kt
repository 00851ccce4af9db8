package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.ShowWaterfallDefinition
import io.reactivex.Completable

/**
 * Shows a cached interstitial or rewarded video for a location.
 */
class DisplayFullscreenAd(
    private val adType: AdType,
    private val displayCacheableAdFactory: DisplayCacheableAdFactory
) {
    operator fun invoke(location: String): Completable =
        displayCacheableAdFactory.create(adType)(location, ShowWaterfallDefinition(adType))
}
