/*
 * Defines the contract each ad provider implements: identity and version, consent and regulation
 * settings, initialization, and caching and showing ads. Initialization takes the app context,
 * config, bidding logger, consent reader and session service, and reports through a Single. cache
 * and show are also asynchronous, while cacheStatus answers at once. The default members give an
 * UNKNOWN COPPA status that ignores writes, route regulation flags, and claim support for COPPA
 * only.
 */
package com.brirarix.libs.ads.core.domain.providers

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult

import android.content.Context

import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.Regulation
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService

import io.reactivex.Observable
import io.reactivex.Single

interface ProviderService {
    val providerId: String
    val version: String
    var gdprConsent: GDPRConsent

    @Deprecated(
        message = "This method will be removed in favor of the property called \"gdprConsent\"",
        replaceWith = ReplaceWith("setHasGDPRConsent(consent: GDPRConsent)", "import com.brirarix.ads.GDPRConsent")
    )
    fun setHasGDPRConsent(status: Boolean)
    fun isInitialized(): Boolean
    fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ): Single<InitializationResult>
    fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult>
    fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus
    fun show(showParameters: ShowParameters): Observable<AdShowEvent>
    fun stopNativeAd(adView: NativeAdView)

    /**
     * The default getter always returns UNKNOWN and the setter discards the value, so a provider
     * must override both to keep a status.
     */
    var coppaStatus: CoppaStatus
        get() = CoppaStatus.UNKNOWN
        set(status) {}

    fun setUserCantGiveGDPRConsent(status: Boolean)

    /**
     * Only isUserCantGiveGDPRConsent is routed, to setUserCantGiveGDPRConsent. Any other
     * regulation value does nothing.
     */
    fun setRegulationStatus(regulation: Regulation, status: Boolean) {
        when (regulation) {
            Regulation.isUserCantGiveGDPRConsent -> setUserCantGiveGDPRConsent(status)
        }
    }

    /**
     * Exact, case-sensitive match: "COPPA" gives true, while "coppa" or any other string gives
     * false.
     */
    fun hasRegulationSupport(regulationSupport: String): Boolean =
        when (regulationSupport) {
            "COPPA" -> true
            else -> false
        }
}
