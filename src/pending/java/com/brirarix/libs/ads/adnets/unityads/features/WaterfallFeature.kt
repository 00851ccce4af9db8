/*
 * Adapts Unity Ads to the ProviderService contract for waterfall ads. initWithProviderConfig must
 * run first: it stores the context, applies stored GDPR consent, turns off header bidding through
 * MetaData and builds the WaterfallPlacementService. cache, hasCache and show then hand their
 * emitter to that service. Until both the context is set and providerInfo reports initialized,
 * these requests end in a failure result instead of throwing. Consent and COPPA setters write
 * MetaData only after that point; earlier GDPR values stay in the field but are not written.
 */
package com.brirarix.libs.ads.adnets.unityads.features

import android.app.Activity
import android.content.Context

import com.brirarix.libs.ads.adnets.unityads.DependencyResolver
import com.brirarix.libs.ads.adnets.unityads.ProviderInfo
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.Regulation
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData

import io.reactivex.Observable
import io.reactivex.Single

class WaterfallFeature(
    private val logger: Logger,
    private val dependencyResolver: DependencyResolver
) : ProviderService {

    /**
     * Built once at construction; its initialized flag is half of the private initialized check
     * below.
     */
    private val providerInfo: ProviderInfo = dependencyResolver.createProviderInfo()

    /**
     * Assigned only during initWithProviderConfig; every caller reaches it behind the initialized
     * check.
     */
    private lateinit var placementService: WaterfallPlacementService

    override val providerId: String
        get() = providerInfo.providerId
    override val version: String = "3.7.5.9.1-rc.1"
    /**
     * The field is always updated, but MetaData is written only when initialized.
     */
    override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            logger.debug("Setting GDPR consent to: $value")

            if (!initialized) {
                return
            }

            // UNKNOWN and any other value map to null, so nothing is written and Unity keeps
            // whatever consent it already had.
            val isConsentGiven = when (value) {
                GDPRConsent.GRANTED -> true
                GDPRConsent.NOT_GRANTED -> false
                else -> null
            }

            isConsentGiven?.let {
                val metaData = MetaData(context)
                metaData.set("gdpr.consent", it)
                metaData.commit()
            }
        }

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ): Single<InitializationResult> {
        return Single.create { emitter ->
            logger.debug("Initializing Waterfall features")

            this.context = context
            // Goes through the gdprConsent setter, and runs after context is assigned so the
            // setter can build MetaData if providerInfo is already initialized.
            this.gdprConsent = regulationConsentReader.gdprConsent

            // Disable headerbidding
            val unityMetaData = MetaData(context)
            // Keys set after setCategory are grouped under the headerbidding category, so this
            // writes mode as disabled there.
            unityMetaData.setCategory("headerbidding")
            unityMetaData.set("mode", "disabled")
            unityMetaData.commit()

            // The context must be an Activity; any other Context throws inside Single.create,
            // which RxJava delivers to subscribers as onError.
            placementService = dependencyResolver.createWaterfallPlacementService(context as Activity)

            emitter.onSuccess(InitializationResultSuccess())
        }
    }

    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        return Single.create { emitter ->
            logger.debug("cache", mapOf("adType" to adType, "placementId" to placementId))

            // Order matters: an uninitialized provider reports ProviderNotInitialized even for
            // banners, and only the else branch hands the emitter to placementService to finish.
            when {
                !initialized -> emitter.onSuccess(AdCacheResultProviderFail("ProviderNotInitialized"))
                adType == AdType.BANNER -> emitter.onSuccess(AdCacheResultProviderFail("BannersNotSupported"))
                else -> placementService.cache(placementId, emitter, adType)
            }
        }
    }

    override fun hasCache(adType: AdType, placementId: String): Boolean {
        // Short-circuiting keeps placementService from being read before it is assigned.
        return initialized && adType != AdType.BANNER && placementService.hasCache(placementId)
    }

    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        return Observable.create { emitter ->
            val params = mapOf(
                "adType" to adType,
                "placementId" to placementId,
                "location" to location
            )

            when {
                !initialized -> {
                    logger.debug("show. Failed as provider is not initialized", params)
                    emitter.onNext(AdShowEvent.viewError("ProviderNotInitialized"))
                    emitter.onComplete()
                }
                adType == AdType.BANNER -> {
                    logger.debug("show. Failed: BannersNotSupported", params)
                    emitter.onNext(AdShowEvent.viewError("BannersNotSupported"))
                    emitter.onComplete()
                }
                // hasCache repeats the two checks above, so in practice only the placement
                // service's cache state decides this branch.
                !hasCache(adType, placementId) -> {
                    logger.debug("show. Failed as no ad is ready for placement", params)
                    emitter.onNext(AdShowEvent.viewError("PlacementNotReadyToShow, Placement: $placementId, Location: $location"))
                    emitter.onComplete()
                }
                else -> {
                    // Ownership of the emitter passes here; the placement service emits the show
                    // events and completion.
                    placementService.show(adType, placementId, emitter)
                }
            }
        }
    }

    override fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> {
        return Observable.create<AdShowEvent> {
            logger.debug("showBanner", mapOf("type" to LogType.AD_NET, "placementId" to placementId))

            // The emitter is given to the banner view, which produces the events; this lambda
            // emits nothing itself.
            val adView = UnityAdsBanner(context, placementId, it)
            banner.addBannerView(adView)
        }
    }

    override fun isInitialized(): Boolean {
        // Reads the SDK-wide UnityAds state, unlike the private initialized property, which checks
        // this instance's context and providerInfo.
        return UnityAds.isInitialized()
    }

    override fun setHasGDPRConsent(status: Boolean) {
        // Routes through the gdprConsent setter, so MetaData is written only once initialized.
        gdprConsent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        logger.debug("setUserCantGiveGDPRConsent", mapOf("status" to status))
        // A false status leaves the current consent unchanged.
        if (status) {
            setHasGDPRConsent(false)
        }
    }

    private lateinit var context: Context

    private val initialized: Boolean
        get() {
            // Both are needed: the context for MetaData and placementService, the provider flag
            // for SDK readiness.
            return this::context.isInitialized && providerInfo.initialized
        }

    override fun setRegulationStatus(regulation: Regulation, status: Boolean) {
        super.setRegulationStatus(regulation, status)
    }

    override fun hasRegulationSupport(regulationSupport: String): Boolean {
        // Exact, case-sensitive match; only COPPA is supported.
        return when (regulationSupport) {
            "COPPA" -> true
            else    -> false
        }
    }

    // The getter always reports UNKNOWN; setting only pushes the value to Unity Ads
    override var coppaStatus: CoppaStatus = CoppaStatus.UNKNOWN
        set(value) {
            // The backing field is never assigned here.
            setCoppaConfiguration(value)
        }

    private fun setCoppaConfiguration(coppaStatus: CoppaStatus) {
        if (!initialized) {
            return
        }

        // For example, CHILD_TREATMENT_TRUE writes false, while UNKNOWN or any other status writes
        // true.
        val allowToSetOveragePrivacy = coppaStatus != CoppaStatus.CHILD_TREATMENT_TRUE
        val metaData = MetaData(context)
        metaData.set("privacy.useroveragelimit", allowToSetOveragePrivacy)
        metaData.commit()
    }
}
