package com.brirarix.libs.ads.adnets.inmobi

import com.inmobi.ads.InMobiInterstitial
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import org.json.JSONObject

/**
 * Returns a new empty JSONObject each call, owned by the caller. Each handler it makes wraps the
 * interstitial given.
 */
internal class DependencyFactory {
    fun createJSONObject() = JSONObject()

    fun createRTBInterstitialHandler(
            adType: AdType,
            placementId: String,
            interstitial: InMobiInterstitial,
            realTimeBiddingLogger: RealTimeBiddingLogger
    ) = RTBInterstitialHandler(adType, placementId, interstitial, realTimeBiddingLogger)

    fun createWaterfallInterstitialHandler(interstitial: InMobiInterstitial) = WaterfallInterstitialHandler(interstitial)
}
