/*
 * Collects the settings for a CacheableWaterfall through chained setters that each return the same
 * builder. build then checks that the two required values were set and passes everything on,
 * together with the injected services. The segment is looked up from the config for the chosen ad
 * type. Setters may be called in any order, and a later call replaces an earlier one. The builder
 * keeps its state, so calling build again creates another waterfall from the current settings.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.domain.UUIDGenerator

class WaterfallBuilder(
    private val name: String,
    private val adsConfig: AdsConfig,
    private val policyComplianceService: PolicyComplianceService,
    private val cacheRoutineStatusRepository: CacheRoutineStatusRepository,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val uuidGenerator: UUIDGenerator
) {

    /**
     * Has no default; only forInterstitial or forRewardedVideo sets it, and build fails without
     * it.
     */
    private lateinit var adType: AdType
    /**
     * Trackingless, non-fallback and empty-list defaults are used when their setters are never
     * called.
     */
    private var trackingId: String? = null
    private var isFallback: Boolean = false
    private var waterfallDefinitions: List<WaterfallDefinition> = emptyList()
    /**
     * Required as well; there is no default, so build rejects a builder where it was never set.
     */
    private lateinit var doCacheWaterfallDefinition: DoCacheWaterfallDefinition

    fun isFallback(fallback: Boolean): WaterfallBuilder {
        isFallback = fallback
        return this
    }

    fun waterfallDefinitions(waterfallDefinitions: List<WaterfallDefinition>): WaterfallBuilder {
        this.waterfallDefinitions = waterfallDefinitions
        return this
    }

    fun doCacheWaterfallDefinition(doCacheWaterfallDefinition: DoCacheWaterfallDefinition): WaterfallBuilder {
        this.doCacheWaterfallDefinition = doCacheWaterfallDefinition
        return this
    }

    fun forInterstitial(): WaterfallBuilder {
        this.adType = AdType.INTERSTITIAL
        return this
    }

    fun forRewardedVideo(): WaterfallBuilder {
        this.adType = AdType.REWARDED_VIDEO
        return this
    }

    fun withTrackingId(trackingId: String?): WaterfallBuilder {
        this.trackingId = trackingId
        return this
    }

    fun build(): CacheableWaterfall {
        // The isInitialized check works on lateinit properties and avoids touching the unset
        // value.
        if (!::adType.isInitialized) {
            throw IllegalStateException("adType is mandatory")
        }
        // Reading an unset lateinit property throws, and runCatching turns that into a failure
        // that is rethrown with a clearer message.
        if (runCatching { doCacheWaterfallDefinition }.isFailure) {
            throw IllegalStateException("doCacheWaterfallDefinition is mandatory")
        }
        // The segment is resolved only now, so it reflects the ad type chosen last.
        return CacheableWaterfall(
            name,
            adType,
            trackingId,
            isFallback,
            waterfallDefinitions,
            adsConfig.segments.getSegmentForAdType(adType),
            doCacheWaterfallDefinition,
            adsConfig,
            policyComplianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator
        )
    }
}
