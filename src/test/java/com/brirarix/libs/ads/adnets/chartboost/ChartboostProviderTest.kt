package com.brirarix.libs.ads.adnets.chartboost

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chartboost adapter's cache status is the placement's own: an ad its SDK cached for one
 * placement is not ready for another of the type (the waterfall would stop at it, and the SDK has
 * nothing to show there).
 */
@RunWith(RobolectricTestRunner::class)
class ChartboostProviderTest {
    @Test
    fun anAdCachedForOnePlacementIsReadyForItAlone() {
        val provider = ChartboostProvider()
        provider.cache(AdType.INTERSTITIAL, "level", 1).subscribe()
        // the SDK's callback for the cached location
        provider.didCacheInterstitial("level")

        assertEquals(AdsCacheStatus.Ready(), provider.cacheStatus(AdType.INTERSTITIAL, "level"))
        assertEquals(AdsCacheStatus.NotReady, provider.cacheStatus(AdType.INTERSTITIAL, "X"))
    }
}
