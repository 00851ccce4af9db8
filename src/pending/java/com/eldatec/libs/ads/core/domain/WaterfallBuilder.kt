/*
 * Assembles a CacheableWaterfall in fluent style. The constructor takes the shared collaborators:
 * config, policy service, cache-status repository, event bus, timer and id generator. Each chained
 * setter overwrites one field and returns the same builder, so the last call wins; for example,
 * forInterstitial followed by forRewardedVideo yields a rewarded-video waterfall. build requires
 * an ad type and a caching step and throws IllegalStateException if either was never set. The
 * definitions default to an empty list, isFallback to false and the tracking id to null. The
 * builder keeps its state after build, so repeated builds give waterfalls with the same settings.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository

class WaterfallBuilder(
    private val name: String,
    private val adsConfig: AdsConfig,
    private val policyComplianceService: PolicyComplianceService,
    private val cacheRoutineStatusRepository: CacheRoutineStatusRepository,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val uuidGenerator: UUIDGenerator
) {

    private var waterfallDefinitions: List<WaterfallDefinition> = emptyList()
    /**
     * This stays null until forInterstitial or forRewardedVideo is called, and no other ad type
     * can be selected here.
     */
    private var adType: AdType? = null
    private var isFallback: Boolean = false
    private var trackingId: String? = null
    /**
     * This has no default and must be set before build.
     */
    private var doCacheWaterfallDefinition: DoCacheWaterfallDefinition? = null

    fun isFallback(isFallback: Boolean): WaterfallBuilder {
        this.isFallback = isFallback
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

    /**
     * Passing null clears an earlier tracking id.
     */
    fun withTrackingId(trackingId: String?): WaterfallBuilder {
        this.trackingId = trackingId
        return this
    }

    fun build(): CacheableWaterfall {
        val adType = checkNotNull(this.adType) { "adType is mandatory" }
        val eventBus = checkNotNull(this.eventBus) { "analyticsLogger is mandatory" }
        val doCacheWaterfallDefinition = checkNotNull(this.doCacheWaterfallDefinition) { "doCacheWaterfallDefinition is mandatory" }
        // The builder's name is passed through unchanged as the waterfall's name.
        return CacheableWaterfall(
            name = this@WaterfallBuilder.name,
            adType = adType,
            trackingId = this.trackingId,
            isFallback = this.isFallback,
            definitions = this.waterfallDefinitions,
            doCacheWaterfallDefinition = doCacheWaterfallDefinition,
            adsConfig = this.adsConfig,
            complianceService = this.policyComplianceService,
            cacheRoutineStatusRepository = this.cacheRoutineStatusRepository,
            eventBus = eventBus,
            timer = this.timer,
            uuidGenerator = this.uuidGenerator)
    }
}
