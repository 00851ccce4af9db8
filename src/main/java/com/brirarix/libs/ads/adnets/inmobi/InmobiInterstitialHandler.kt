package com.brirarix.libs.ads.adnets.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData

/**
 * One InMobi interstitial and the caching protocol behind it. A load or a show first points the
 * interstitial's callbacks at the listener it is given.
 */
abstract class InmobiInterstitialHandler(protected val interstitialAd: InMobiInterstitial) {

    protected abstract val cachingProtocol: InmobiCachingProtocol

    fun load(listener: InterstitialCacheListener) {
        interstitialAd.setListener(listener)
        cachingProtocol.load()
    }

    fun hasCache() = cachingProtocol.hasCache()

    fun show(listener: InterstitialShowListener) {
        interstitialAd.setListener(listener)
        interstitialAd.show()
    }

    fun getProviderData(): BidRequestProviderData? = cachingProtocol.getProviderData()

    fun adConsumed() = cachingProtocol.adConsumed()

    fun preloadSuccessful(adMetaInfo: AdMetaInfo) = cachingProtocol.preloadSuccessful(adMetaInfo)

    fun preloadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) =
        cachingProtocol.preloadFailed(interstitial, status)
}

/**
 * An interstitial's listener that hands the SDK's fetch callbacks (a bid's preload) to its
 * handler's caching protocol, whichever listener the interstitial holds when they arrive.
 */
open class HandlerFetchListener(private val handler: InmobiInterstitialHandler) : InterstitialAdEventListener() {

    override fun onAdFetchSuccessful(interstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
        handler.preloadSuccessful(adMetaInfo)
    }

    override fun onAdFetchFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        handler.preloadFailed(interstitial, status)
    }
}
