/*
 * Shows a one-time opening ad in response to a stream of domain events, at most until its campaign
 * is recorded as shown. start subscribes to the events and stores each received AdsConfig; until
 * the first one arrives, every other event is dropped. Entering the foreground, or finishing a
 * matching fallback cache routine, calls show, which plays a rewarded or interstitial ad for the
 * active campaign. When a matching ad view starts, the campaign name is stored through the repo,
 * and from then on getOneTimeAdActiveCampaign yields nothing for that name.
 */
package com.eldatec.libs.wildlifeads.core.onetimead

import android.content.Context

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.brirarix.libs.ads.core.domain.events.CadsConfigReceivedEvent
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineFinishEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallType
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.brirarix.libs.ads.core.domain.waterfalls.WaterfallExecutionSource
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.wildlifeads.WildlifeAdsSdk

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OneTimeAdService(
    private val context: Context,
    private val adsSdk: WildlifeAdsSdk,
    private val oneTimeAdRepository: OneTimeAdRepo,
    private val domainEventsObservable: Observable<DomainEvent>
) {

    /**
     * Set only by a CadsConfigReceivedEvent, and replaced by each later one; reading it earlier
     * throws, so the internal methods need a config event first.
     */
    private lateinit var config: AdsConfig

    private val log = Logger(this, LoggingPackage.ONE_TIME_AD)

    fun start() {
        // The order of the when branches matters: the config branch comes first so it runs before
        // config exists, and the isInitialized guard precedes every branch that reads config.
        domainEventsObservable
            .flatMapCompletable { domainEvent ->
                when {
                    // Listen for config changes to act accordingly
                    domainEvent is CadsConfigReceivedEvent ->
                        Completable.fromCallable { config = domainEvent.config }
                    // Hold output until config is loaded
                    !::config.isInitialized -> Completable.complete()
                    // Coming back to the foreground triggers an attempt to show the ad.
                    domainEvent is LifeCycleEvent && domainEvent.state == LifeCycleState.willEnterForeground -> show()
                    // A fallback waterfall of the ad's media type finishing its cache routine
                    // after start-up or re-entry also triggers show, so the ad can play once it is
                    // loaded.
                    domainEvent is WaterfallCacheRoutineFinishEvent && isOneTimeAdRoutine(domainEvent) -> show()
                    // Marking happens here, when the view actually starts, rather than inside
                    // show.
                    domainEvent is DisplayEvent && isOneTimeAdViewStart(domainEvent) -> getOneTimeAdActiveCampaign()
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .flatMapCompletable { markCampaignAsShown(it) }
                        .doOnComplete {
                            // The log is written only if a campaign was stored, since an empty
                            // campaign Maybe completes without reaching it.
                            log.debug(
                                "one time ad marked as shown",
                                mapOf(
                                    "type" to LogType.ONE_TIME_AD,
                                    "ad" to config.crosspromoConfiguration.openingOneTimeAd,
                                    "adType" to domainEvent.adType
                                )
                            )
                        }
                    else -> Completable.complete()
                }

            }
            .subscribe()
    }

    internal fun show() =
        getOneTimeAdActiveCampaign().flatMapCompletable { campaign ->
            val extraInfo = "OTA: $campaign"
            // The campaign filter has already required a known media type, so this value is not
            // null when a campaign reaches this point.
            getOneTimeAdMediaType()?.let {
                when (it) {
                    AdType.REWARDED_VIDEO -> Completable.fromAction { adsSdk.showRewarded(context, extraInfo) }
                    AdType.INTERSTITIAL -> Completable.fromAction { adsSdk.showInterstitial(context, extraInfo) }
                    // Banners are never shown as a one-time ad.
                    AdType.BANNER -> Completable.complete()
                }
            }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // This also runs when no campaign qualifies, because an empty Maybe passed to
                // flatMapCompletable completes.
                log.debug(
                    "one time ad is shown",
                    mapOf(
                        "type" to LogType.ONE_TIME_AD,
                        "ad" to config.crosspromoConfiguration.openingOneTimeAd
                    )
                )
            }

    /**
     * Can be null; getOneTimeAdActiveCampaign maps null to an empty Maybe.
     */
    private fun oneTimeAdCampaign() = config.crosspromoConfiguration.openingOneTimeAd.currentCampaign

    /**
     * Example: a cache routine started by initialization for the fallback waterfall of the
     * configured media type matches. Any other source or waterfall does not match.
     */
    internal fun isOneTimeAdRoutine(event: WaterfallCacheRoutineFinishEvent) =
        (event.cacheRoutineSource == WaterfallExecutionSource.afterEnterForeground || event.cacheRoutineSource == WaterfallExecutionSource.initialization)
                && hasOneTimeAdFeatures(event.adType, event.waterfallType)

    internal fun isOneTimeAdViewStart(event: DisplayEvent) =
        (event.type == AdShowEventName.ViewStarted && hasOneTimeAdFeatures(event.adType, event.waterfallType))


    /**
     * Example: with mediaType "video", only events with REWARDED_VIDEO and the fallback waterfall
     * match. With an unknown mediaType, neither side can match a non-null adType.
     */
    private fun hasOneTimeAdFeatures(adType: AdType?, waterfallType: WaterfallType?) =
        (adType == getOneTimeAdMediaType()
                && waterfallType == WaterfallType.fallback)

    /**
     * Returns a Maybe with the one time ad campaign, only if it's active and was not yet shown
     */
    internal fun getOneTimeAdActiveCampaign() =
        (oneTimeAdCampaign()?.let { Maybe.just(it) } ?: Maybe.empty<String>())
            .filter { it.isNotBlank() && isOneTimeAdActive() && getOneTimeAdMediaType() != null }
            .flatMap { campaign ->
                campaignWasAlreadyShown(campaign)
                    .flatMapMaybe { campaignAlreadyShown ->
                        if (!campaignAlreadyShown) Maybe.just(campaign) else Maybe.empty()
                    }
            }

    /**
     * Only AdsStatus.ACTIVE enables the ad. Any other status disables it.
     */
    private fun isOneTimeAdActive() =
        config.crosspromoConfiguration.openingOneTimeAd.status == AdsStatus.ACTIVE

    /**
     * The repo holds one campaign name, so renaming the campaign in config makes it eligible
     * again.
     */
    private fun campaignWasAlreadyShown(campaign: String): Single<Boolean> =
        oneTimeAdRepository.get().map { it == campaign }

    /**
     * Overwrites the single stored name.
     */
    internal fun markCampaignAsShown(campaign: String) = oneTimeAdRepository.store(campaign)

    /**
     * The match is exact and case-sensitive. Both "rewarded" and "video" map to REWARDED_VIDEO,
     * and any other string gives null, which disables the feature.
     */
    internal fun getOneTimeAdMediaType(): AdType? =
        when (config.crosspromoConfiguration.openingOneTimeAd.mediaType) {
            "rewarded" -> AdType.REWARDED_VIDEO
            "video" -> AdType.REWARDED_VIDEO
            "interstitial" -> AdType.INTERSTITIAL
            else -> null
        }

}
