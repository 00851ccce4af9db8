/*
 * Shows a configured one-time cross-promo ad at most once per campaign, driven by events from a
 * shared bus. start subscribes to the bus. Entering the foreground, or a fallback cache routine
 * finishing after foreground entry or initialization, triggers show. A fallback view-start display
 * event records the campaign in the repository. Both paths go through getOneTimeAdActiveCampaign,
 * which emits the campaign id only when it passes the config checks and differs from the stored
 * id. Nothing happens until start is called.
 */
package com.eldatec.libs.ads.core.domain.onetimead

import com.eldatec.libs.ads.core.actions.DisplayFullscreenAd
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.events.DisplayEvent
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.eldatec.libs.ads.core.domain.events.WaterfallCacheRoutineFinishEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallType
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.eldatec.libs.ads.core.domain.waterfalls.WaterfallExecutionSource
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OneTimeAdService(
    private val adsConfig : AdsConfig,
    private val oneTimeAdRepository: OneTimeAdRepo,
    private val eventBus: Observable<DomainEvent>,
    displayInterstitials: DisplayFullscreenAd,
    displayRewardedVideo: DisplayFullscreenAd
)
{

    /**
     * Picks the display action by the media type resolved in oneTimeAdMediaType.
     */
    private val displayServiceMap = mapOf(
        AdType.INTERSTITIAL to displayInterstitials,
        AdType.REWARDED_VIDEO to displayRewardedVideo
    )

    private val log = WildlifeLogging(this, LoggingPackage.ONE_TIME_AD)

    fun start() {
        // flatMapCompletable subscribes to each event's completable as it arrives, so a show and a
        // mark can run concurrently.
        eventBus
            .flatMapCompletable { event ->
                when {
                    event is LifeCycleEvent
                        && event.state == LifeCycleState.willEnterForeground
                        -> show()
                    event is WaterfallCacheRoutineFinishEvent
                        && isOneTimeAdRoutine(event)
                        -> show()
                    // Marking happens on view start, not in show, so a campaign counts as shown
                    // only once its display has actually started.
                    event is DisplayEvent
                        && isOneTimeAdViewStart(event)
                        -> getOneTimeAdActiveCampaign(adsConfig)
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .flatMapCompletable {
                                log.debug("one time ad marked as shown", mapOf("type" to LogType.ONE_TIME_AD, "ad" to adsConfig.crosspromoConfiguration.openingOneTimeAd))
                                markCampaignAsShown(it)
                            }
                    else -> Completable.complete()
                }
            }
            .subscribe()
    }

    private fun show(): Completable {
        return getOneTimeAdActiveCampaign(adsConfig)
            .flatMapCompletable {
                log.debug("one time ad is shown", mapOf("type" to LogType.ONE_TIME_AD, "ad" to adsConfig.crosspromoConfiguration.openingOneTimeAd))
                // The campaign id is passed to the display action for the configured media type;
                // the filter upstream has already rejected an unmapped type.
                displayServiceMap[oneTimeAdMediaType()]?.invoke(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun oneTimeAdCampaign(): String? {
        return adsConfig.crosspromoConfiguration.openingOneTimeAd.currentCampaign
    }

    /**
     * Example: source afterEnterForeground, adType matching the configured media type and
     * waterfallType fallback gives true; the same event from any other source gives false.
     */
    private fun isOneTimeAdRoutine(event: WaterfallCacheRoutineFinishEvent): Boolean {
        val isFromValidContext =
            when(event.cacheRoutineSource) {
                WaterfallExecutionSource.afterEnterForeground,
                WaterfallExecutionSource.initialization -> true
                else -> false
            }

        return isFromValidContext
                && hasOneTimeAdFeatures(event.adType, event.waterfallType)
    }

    private fun isOneTimeAdViewStart(event: DisplayEvent): Boolean {
        return event.type == AdShowEventName.ViewStarted
                && hasOneTimeAdFeatures(event.adType, event.waterfallType)
    }

    /**
     * When the media type string is unmapped, oneTimeAdMediaType is null and a non-null adType
     * never equals it, so this returns false.
     */
    private fun hasOneTimeAdFeatures(
        adType: AdType,
        waterfallType: WaterfallType
    ) = adType ==  oneTimeAdMediaType() && waterfallType == WaterfallType.fallback

    /**
     * A null campaign becomes an empty Maybe. A blank id, an inactive status or an unmapped media
     * type is filtered out. Otherwise the repository check decides. Example: config campaign "c2"
     * with stored "c1" emits "c2"; stored "c2" completes empty.
     */
    private fun getOneTimeAdActiveCampaign(adsConfig: AdsConfig): Maybe<String> {
        return oneTimeAdCampaign()
            .let { oneTimeAdCampaignId ->
                if (oneTimeAdCampaignId != null)
                    Maybe.just(oneTimeAdCampaignId)
                else Maybe.empty()
            }
            .filter {
                it.isNotBlank()
                        && isOneTimeAdActive(adsConfig)
                        && oneTimeAdMediaType() != null
            }
            .flatMap { oneTimeAdCampaignId ->
                campaignWasAlreadyShown(oneTimeAdCampaignId)
                    .flatMapMaybe { hasBeenShown ->
                        if (!hasBeenShown) {
                            Maybe.just(oneTimeAdCampaignId)
                        } else Maybe.empty()
                    }
            }
    }

    private fun isOneTimeAdActive(adsConfig: AdsConfig): Boolean {
        return adsConfig
            .crosspromoConfiguration.openingOneTimeAd.status == AdsStatus.ACTIVE
    }

    /**
     * Only equality with the single stored id is checked, so configuring a new campaign id makes
     * the ad eligible again.
     */
    private fun campaignWasAlreadyShown(oneTimeAdCampaignId: String): Single<Boolean> {
        return oneTimeAdRepository
            .get()
            .map { lastShownCampaign ->
                lastShownCampaign == oneTimeAdCampaignId
            }
    }

    /**
     * Stores the id that campaignWasAlreadyShown later compares against.
     */
    private fun markCampaignAsShown(oneTimeAdCampaignId: String): Completable {
        return oneTimeAdRepository.store(oneTimeAdCampaignId)
    }

    /**
     * Exact string match: any other value, including different letter case, yields null and
     * disables the feature.
     */
    private fun oneTimeAdMediaType(): AdType? {
        return when (adsConfig.crosspromoConfiguration.openingOneTimeAd.mediaType) {
            "interstitial" -> AdType.INTERSTITIAL
            "video" -> AdType.REWARDED_VIDEO
            else -> null
        }
    }
}
