/*
 * Serves a fixed ads configuration built from the AdsConfig passed in, with a few settings
 * overridden through setters. getAdsConfiguration copies that config and replaces the interstitial
 * and banner minimum creation intervals and the logging status. When sortEntries is set, it also
 * reorders the entries of all six waterfalls, three top-level and three crosspromo, through sort.
 * The result is emitted once as a success response and logged at debug level. isLatest consults
 * nothing else and reports the config it is given as unchanged.
 */
package com.eldatec.libs.tfgads

import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.configuration.ConfigChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationService
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationUnChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.CrosspromoConfiguration
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.eldatec.libs.ads.core.domain.configuration.MediaTypes
import com.eldatec.libs.ads.core.domain.configuration.WaterfallConfiguration
import com.eldatec.libs.ads.core.domain.configuration.WaterfallConfigurationEntry
import com.eldatec.libs.ads.core.domain.configuration.WaterfallsConfiguration
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Single

/**
 * sortEntries is fixed for the object's lifetime and decides whether waterfall entries go through
 * sort or keep their stored order.
 */
class HardcodedConfigurationService(
    private var adsConfig: AdsConfig,
    private val sortEntries: Boolean
) : ConfigurationService {

    /**
     * Provider ids to keep. While this list is empty, sort shuffles the entries instead of
     * filtering them.
     */
    private var winner: List<String> = emptyList()
    private val log = WildlifeLogging(this, LoggingPackage.CONFIG)
    /**
     * Becomes the logging configuration status: true gives AdsStatus.ACTIVE and false gives
     * AdsStatus.INACTIVE.
     */
    private var remotelogging = true
    /**
     * Replaces the banner minCreationIntervalInMilliseconds in every response, so 30000 is 30
     * seconds unless the setter changes it.
     */
    private var intervalBetweenBannersInMilliseconds: Int = 30000
    /**
     * Replaces the interstitial minCreationIntervalInMilliseconds in every response and defaults
     * to 0.
     */
    private var intervalBetweenInterstitialsInMilliseconds: Int = 0


    /**
     * The setters only change fields that getAdsConfiguration reads. Single.just builds its value
     * when getAdsConfiguration is called, so a setter must run before that call to affect the
     * result. Passing an empty list makes sort shuffle again.
     */
    fun setWinner(provider: List<String>) {
        winner = provider
    }

    fun remoteLogger(enableRemoteLogging: Boolean) {
        remotelogging = enableRemoteLogging
    }

    fun setTimeBetweenReloadBannersInMilliseconds(interval: Int) {
        intervalBetweenBannersInMilliseconds = interval
    }

    fun setIntervalBetweenInterstitialsInMilliseconds(interval: Int) {
        intervalBetweenInterstitialsInMilliseconds = interval
    }

    // Keeps only the winning providers when some are set, otherwise shuffles the entries
    private fun sort(w: List<WaterfallConfigurationEntry>): List<WaterfallConfigurationEntry> {
        // Example: winner [a, c] and entries with providers a, b, c, a give a, c, a in their
        // stored order, with no shuffle. A winner list that matches no entry yields an empty
        // waterfall.
        return if (winner.any()) {
            w.filter { winner.contains(it.providerId) }.toList()
        } else {
            w.shuffled()
        }
    }

    /**
     * The whole response is built eagerly when this method is called. With sortEntries true and
     * winner empty, each call shuffles independently, so two calls can return different orders.
     * The rewarded video media settings, the crosspromo status, openingOneTimeAd and every
     * trackingId are copied unchanged.
     */
    override fun getAdsConfiguration(): Single<GetAdsConfigurationResponse> {
        return Single
            .just(
                GetAdsConfigurationResponseSuccess(
                    adsConfig.copy(
                        mediaTypes = MediaTypes(
                            adsConfig.mediaTypes.rewardedVideosConfig,
                            adsConfig.mediaTypes.interstitialsConfig.copy(
                                minCreationIntervalInMilliseconds = intervalBetweenInterstitialsInMilliseconds
                            ),
                            adsConfig.mediaTypes.bannersConfig.copy(minCreationIntervalInMilliseconds = intervalBetweenBannersInMilliseconds)
                        ),
                        waterfallsConfiguration = WaterfallsConfiguration(
                            WaterfallConfiguration(
                                adsConfig.waterfallsConfiguration.bannersWaterfallConfig.trackingId,
                                if (sortEntries) sort(adsConfig.waterfallsConfiguration.bannersWaterfallConfig.entries) else adsConfig.waterfallsConfiguration.bannersWaterfallConfig.entries
                            ),
                            WaterfallConfiguration(
                                adsConfig.waterfallsConfiguration.interstitialWaterfallConfig.trackingId,
                                if (sortEntries) sort(adsConfig.waterfallsConfiguration.interstitialWaterfallConfig.entries) else adsConfig.waterfallsConfiguration.interstitialWaterfallConfig.entries
                            ),
                            WaterfallConfiguration(
                                adsConfig.waterfallsConfiguration.rewardedVideoWaterfallConfig.trackingId,
                                if (sortEntries) sort(adsConfig.waterfallsConfiguration.rewardedVideoWaterfallConfig.entries) else adsConfig.waterfallsConfiguration.rewardedVideoWaterfallConfig.entries
                            )
                        ),
                        crosspromoConfiguration = CrosspromoConfiguration(
                            adsConfig.crosspromoConfiguration.status,
                            adsConfig.crosspromoConfiguration.openingOneTimeAd,
                            WaterfallsConfiguration(
                                WaterfallConfiguration(
                                    adsConfig.crosspromoConfiguration.waterfallsConfiguration.bannersWaterfallConfig.trackingId,
                                    if (sortEntries) sort(adsConfig.crosspromoConfiguration.waterfallsConfiguration.bannersWaterfallConfig.entries) else adsConfig.crosspromoConfiguration.waterfallsConfiguration.bannersWaterfallConfig.entries
                                ),
                                WaterfallConfiguration(
                                    adsConfig.crosspromoConfiguration.waterfallsConfiguration.interstitialWaterfallConfig.trackingId,
                                    if (sortEntries) sort(adsConfig.crosspromoConfiguration.waterfallsConfiguration.interstitialWaterfallConfig.entries) else adsConfig.crosspromoConfiguration.waterfallsConfiguration.interstitialWaterfallConfig.entries
                                ),
                                WaterfallConfiguration(
                                    adsConfig.crosspromoConfiguration.waterfallsConfiguration.rewardedVideoWaterfallConfig.trackingId,
                                    if (sortEntries) sort(adsConfig.crosspromoConfiguration.waterfallsConfiguration.rewardedVideoWaterfallConfig.entries) else adsConfig.crosspromoConfiguration.waterfallsConfiguration.rewardedVideoWaterfallConfig.entries
                                )
                            )
                        ),
                        loggingConfiguration = adsConfig.loggingConfiguration.copy(
                            status = if (remotelogging) AdsStatus.ACTIVE else AdsStatus.INACTIVE
                        )
                    )
                )
            )
            .map {
                val response = it
                // Logs the config that subscribers receive. The map step returns the same response
                // untouched.
                log.debug(
                    "harcoded config response",
                    mapOf("type" to LogType.CADS, "response" to response.adsConfig)
                )
                response
            }
    }

    /**
     * Wraps the caller's config rather than the one held here, so every check reports no change.
     */
    override fun isLatest(adsConfig: AdsConfig): Single<ConfigChangedResponse> {
        return Single.just(ConfigurationUnChangedResponse(adsConfig))
    }
}
