package com.brirarix.libs.ads.adnets.inmobi

import com.inmobi.ads.InMobiInterstitial

/**
 * A waterfall interstitial: a plain load, no bid.
 */
class WaterfallInterstitialHandler(interstitialAd: InMobiInterstitial) : InmobiInterstitialHandler(interstitialAd) {

    override val cachingProtocol: InmobiCachingProtocol = WaterfallCaching(interstitialAd)
}
