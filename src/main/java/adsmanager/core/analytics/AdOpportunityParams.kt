/*
 * Gathers everything known about one ad opportunity (one placement request) and turns it into
 * analytics output. Mediation code fills the strategy state and decisions through the insert
 * methods and the public vars. It adds the ready-ad snapshot, and calls recordAdImpression each
 * time an ad is shown. analyticsParams flattens the state into a string map for events, leaving
 * out unset nullable fields. getAdsViewParams and adOpportunityData build per-ad and
 * whole-opportunity reports from the same state. Impression timing is read from the shared
 * ImpressionSessionTracker before this opportunity writes its own impression back into it.
 */
package adsmanager.core.analytics

import adsmanager.core.api.AdOpportunityData
import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdSwapConfig
import adsmanager.core.configuration.BackToBackConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.PreferRewardedOverBackToBackConfig
import adsmanager.core.configuration.sanitizeStrategyWeight
import adsmanager.core.mediation.CreativeBlockCause
import adsmanager.core.mediation.ImpressionSessionTracker
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.WildFullScreenAdCacheController
import adsmanager.core.mediation.forceclose.ForceCloseSummary
import adsmanager.core.mediation.strategies.AdStrategy
import adsmanager.core.mediation.strategies.AdStrategyState
import adsmanager.core.mediation.strategies.CostAdjustedState
import adsmanager.core.mediation.strategies.SelectionSnapshot
import adsmanager.core.mediation.strategies.StoreReviewGuard

import java.util.UUID

/**
 * As a data class, equals, hashCode and copy cover only the four constructor properties, so two
 * instances with the same ids are equal whatever their mutable state.
 */
data class AdOpportunityParams(val placementId: String,
                               val placementAdType: AdType,
                               val opportunityId: UUID,
                               val mediationId: MediationId) {

	// Initialized when the class is instantiated
	var opportunityStartTimestamp: Long = System.currentTimeMillis()
	/**
	 * Stays null until the first recordAdImpression, and while it is null
	 * millisecondsSinceViewStart reports 0.
	 */
	var viewStartTimestamp: Long? = null
	var lastImpressionTimestamp: Long? = null
	var lastImpressionAdType: AdType? = null
	var lastImpressionSelectedStrategy: AdStrategy? = null
	/**
	 * Copied from the tracker at impression time, so it is null until an ad has been shown here.
	 */
	var inAppMillisecondsSinceLastImpression: Long? = null

	/**
	 * Starts as the placement type and is replaced by each shown ad's reported type, so it can
	 * differ from placementAdType.
	 */
	var adType = placementAdType

	var placementStrategyState: AdStrategyState? = null
	var placementStrategyRevenue: Double? = null

	var swapState: AdStrategyState? = null
	var swapRevenue: Double? = null
	var adSwapConfig: AdSwapConfig? = null
	var swapBlockedNetwork: String? = null
	var swapBlockedTerm: String? = null

	var backToBackState: AdStrategyState? = null
	var backToBackRevenue: Double? = null
	var backToBackConfig: BackToBackConfig? = null
	var backToBackBlockedNetwork: String? = null
	var backToBackBlockedTerm: String? = null

	var preferRewardedOverBackToBackConfig: PreferRewardedOverBackToBackConfig? = null

	/**
	 * Holds DEFAULT until insertSelectedStrategyInfo runs; recordAdImpression passes whatever
	 * value it has then to the tracker.
	 */
	var selectedStrategy: AdStrategy = AdStrategy.DEFAULT
	/**
	 * Gets one entry per recordAdImpression. adOpportunityData hands out this same mutable list.
	 */
	var displayedAdInfos: MutableList<WildAdInfo> = mutableListOf()

	var readyInterstitialAdInfos: List<WildAdInfo> = listOf()
	var interstitialAds: List<AnalyticsSummedAd> = emptyList()

	var readyRewardedAdInfos: List<WildAdInfo> = listOf()
	var rewardedAds: List<AnalyticsSummedAd> = emptyList()
	var customParams: Map<String, String> = emptyMap()
	var revenue: Double = 0.0
	var showMaxWaitMs: Long = 0

	var bannerAdjustedState: CostAdjustedState? = null

	var durationAdjustedState: CostAdjustedState? = null

	/**
	 * The three values are, in order, the swap rewarded-to-interstitial, swap
	 * interstitial-to-rewarded and back-to-back blocks. While this is null, the three
	 * store_review_guard keys are omitted.
	 */
	private var storeReviewGuardHolds: Triple<Boolean, Boolean, Boolean>? = null

	internal var selectionSnapshot: SelectionSnapshot? = null
	var bannerAdjusted: BannerAdjustedReport? = null
	var durationAdjusted: DurationAdjustedReport? = null
	var decisionSummary: DecisionSummary? = null
	var creativeClose: CreativeBlockCause? = null
	var forceClose: ForceCloseSummary? = null



	var sessionViewStats: SessionViewStats? = null

    /**
     * Builds a new map on each call. Merged child maps can overwrite keys written before them, and
     * the fixed keys near the end overwrite any merged key with the same name.
     */
    fun analyticsParams(forImpressionEvent: Boolean = false): Map<String, String> {
        val map = mutableMapOf<String, String>()

	    placementStrategyState?.let {
		    map["placement_strategy_state"] = it.toString()
	    }

	    placementStrategyRevenue?.let {
		    map["placement_strategy_revenue"] = it.toString()
	    }

	    swapState?.let {
		    map["swap_state"] = it.toString()
	    }

	    swapRevenue?.let {
		    map["swap_revenue"] = it.toString()
	    }

	    // The mode key appears only when thresholdType is set, but the threshold and weight keys
	    // appear whenever a config exists. The weight is first passed through
	    // sanitizeStrategyWeight.
	    adSwapConfig?.let {
		    it.thresholdType?.let { thresholdType ->
			    map["swap_config_mode"] = thresholdType.toString()
		    }
	    }

	    adSwapConfig?.let {
		    map["swap_config_fixed_threshold"] = it.fixedThresholdValue.toString()
	    }

	    adSwapConfig?.let {
		    map["swap_config_percentage_threshold"] = it.percentageThresholdValue.toString()
	    }
	    adSwapConfig?.let {
		    map["swap_config_weight"] = sanitizeStrategyWeight(it.weight).toString()
	    }

	    swapBlockedNetwork?.let {
		    map["swap_blocked_network"] = it
	    }

	    swapBlockedTerm?.let {
		    map["swap_blocked_term"] = it
	    }

	    backToBackState?.let {
		    map["back_to_back_state"] = it.toString()
	    }

	    backToBackRevenue?.let {
		    map["back_to_back_revenue"] = it.toString()
	    }

	    // Follows the same rules as the swap config: the mode key is conditional, and the other
	    // three keys are written whenever a config exists.
	    backToBackConfig?.let {
		    it.thresholdType?.let { thresholdType ->
			    map["back_to_back_config_mode"] = thresholdType.toString()
		    }
	    }

	    backToBackConfig?.let {
		    map["back_to_back_config_fixed_threshold"] = it.fixedThresholdValue.toString()
	    }

	    backToBackConfig?.let {
		    map["back_to_back_config_percentage_threshold"] = it.percentageThresholdValue.toString()
	    }
	    backToBackConfig?.let {
		    map["back_to_back_config_weight"] = sanitizeStrategyWeight(it.weight).toString()
	    }

	    backToBackBlockedNetwork?.let {
		    map["back_to_back_blocked_network"] = it
	    }

	    backToBackBlockedTerm?.let {
		    map["back_to_back_blocked_term"] = it
	    }

	    // A disabled config adds no keys at all.
	    preferRewardedOverBackToBackConfig?.takeIf { it.enabled }?.let {
		    map["rv_priority_over_b2b_config_mode"] = it.thresholdType.toString()
		    map["rv_priority_over_b2b_fixed_threshold"] = it.fixedThresholdValue.toString()
		    map["rv_priority_over_b2b_percentage_threshold"] = it.percentageThresholdValue.toString()
	    }

	    storeReviewGuardHolds?.let { (swapRvToIntHeld, swapIntToRvHeld, backToBackHeld) ->
		    map["store_review_guard_swap_rv_to_int_enabled"] = swapRvToIntHeld.toString()
		    map["store_review_guard_swap_int_to_rv_enabled"] = swapIntToRvHeld.toString()
		    map["store_review_guard_back_to_back_enabled"] = backToBackHeld.toString()
	    }

	    bannerAdjustedState?.let {
		    map["banner_adjusted_state"] = it.name
	    }

	    durationAdjustedState?.let {
		    map["duration_adjusted_state"] = it.name
	    }

	    // These four reports each contribute their own key sets. When they clash, later ones win:
	    // snapshot, then banner, then duration, then decision summary.
	    selectionSnapshot?.let {
		    map.putAll(it.analyticsParams())
	    }

	    bannerAdjusted?.let {
		    map.putAll(it.analyticsParams())
	    }

	    durationAdjusted?.let {
		    map.putAll(it.analyticsParams())
	    }

	    decisionSummary?.let {
		    map.putAll(it.analyticsParams())
	    }

	    inAppMillisecondsSinceLastImpression?.let {
		    map["milliseconds_since_last_impression_in_app"] = it.toString()
	    }

	    lastImpressionAdType?.let {
		    map["last_impression_ad_type"] = it.toString()
	    }

	    lastImpressionSelectedStrategy?.let {
		    map["last_impression_selected_strategy"] = it.toString()
	    }

	    // Captures map from the enclosing function. Keys are 1-based, so the first rewarded ad's
	    // network goes under rewarded_1_ad_network. The summed-ad fields are stored as they are,
	    // since the map holds only strings.
	    fun putAdUnitParams(
		    prefix: String,
		    ads: List<AnalyticsSummedAd>
	    ) {
		    ads.forEachIndexed { i, summedAd ->
			    map[mountAdUnitAnalyticsKey(prefix, i, "revenue")] = summedAd.revenue
			    map[mountAdUnitAnalyticsKey(prefix, i, "ad_network")] = summedAd.adNetworkName
			    map[mountAdUnitAnalyticsKey(prefix, i, "is_cached")] = summedAd.isReady
			    map[mountAdUnitAnalyticsKey(prefix, i, "ad_unit_id")] = summedAd.adUnitId
			    map[mountAdUnitAnalyticsKey(prefix, i, "ecpm_multiplier")] = summedAd.ecpmMultiplier
		    }
	    }

        putAdUnitParams("interstitial", interstitialAds)
	    putAdUnitParams("rewarded", rewardedAds)

        // Written last, so these always reflect this object even if a merged report used the same
        // key.
        map["selected_strategy"] = selectedStrategy.toString()
        map["revenue"] = revenue.toString()
        map["milliseconds_since_opportunity_start"] = millisecondsSinceOpportunityStart().toString()
	    map["show_wait_max_ms"] = showMaxWaitMs.toString()
	    // For an impression event this key is sent only after recordAdImpression has run for the
	    // current ad. Until then lastImpressionTimestamp could still describe an older impression,
	    // or be null and give 0.
	    if (!forImpressionEvent || impressionRecordedForCurrentAd) {
		    map["milliseconds_since_last_impression_concurrent"] = millisecondsSinceLastImpression().toString()
	    }
        // Both counters stay 0 unless the caller sets them.
        map["total_ad_impression_count"] = totalAdsToBeShown.toString()
        map["last_ad_impression_count"] = currentAdPosition.toString()
        return map
    }

	/**
	 * Example: ("interstitial", 2, "revenue") gives "interstitial_3_revenue".
	 */
	fun mountAdUnitAnalyticsKey(adType: String, index: Int, value: String): String {
		return "${adType}_${(index + 1)}_${value}"
	}

	/**
	 * With no ad given, a WildAdInfo built from only the mediation id and placement type supplies
	 * the network fields. Optional numbers stay null rather than becoming the string "null".
	 */
	fun getAdsViewParams(adInfo: WildAdInfo? = null): AdsViewParams {
		val resolvedAdInfo: WildAdInfo = adInfo ?: WildAdInfo(
			mediationId = mediationId,
			adType = placementAdType
		)

		return AdsViewParams(
			placement = this.placementId,
			placementAdType = this.placementAdType,
			providerName = resolvedAdInfo.adNetworkName,
			adUnit = resolvedAdInfo.adUnitId,
			revenue = resolvedAdInfo.revenue,
			mediation = this.mediationId.toString(),
			opportunityId = this.opportunityId.toString(),
			adType = resolvedAdInfo.reportedAdType,
			creativeId = resolvedAdInfo.creativeId,
			ecpmBase = resolvedAdInfo.ecpmBase?.toString(),
			bidFloor = resolvedAdInfo.bidFloor?.toString(),
			bidCeiling = resolvedAdInfo.bidCeiling?.toString(),
			bidFloorHistory = resolvedAdInfo.bidFloorHistory,
			customParams = this.customParams,
			cacheAttemptId = resolvedAdInfo.cacheAttemptId
		)
	}

	/**
	 * Overwrites all five swap fields together, so leaving out blockedNetwork or blockedTerm
	 * clears any earlier value.
	 */
	fun insertSwapInfo(
		state: AdStrategyState?,
		revenue: Double?,
		config: AdSwapConfig?,
		blockedNetwork: String? = null,
		blockedTerm: String? = null,
	) {
		this.swapState = state
		this.swapRevenue = revenue
		this.adSwapConfig = config
		this.swapBlockedNetwork = blockedNetwork
		this.swapBlockedTerm = blockedTerm
	}

	/**
	 * Overwrites all five back-to-back fields together; omitted blocked fields become null.
	 */
	fun insertBackToBackInfo(
		state: AdStrategyState?,
		revenue: Double?,
		config: BackToBackConfig?,
		blockedNetwork: String? = null,
		blockedTerm: String? = null,
	) {
		this.backToBackState = state
		this.backToBackRevenue = revenue
		this.backToBackConfig = config
		this.backToBackBlockedNetwork = blockedNetwork
		this.backToBackBlockedTerm = blockedTerm
	}

	fun insertPlacementStrategyInfo(
		state: AdStrategyState?,
		revenue: Double?
	) {
		this.placementStrategyState = state
		this.placementStrategyRevenue = revenue
	}

	/**
	 * Call this before recordAdImpression, because that method reports selectedStrategy to the
	 * tracker.
	 */
	fun insertSelectedStrategyInfo(
		bestStrategy: AdStrategy,
		revenue: Double,
	) {
		this.selectedStrategy = bestStrategy
		this.revenue = revenue
	}

	/**
	 * Evaluates the guard once, at call time. Later changes to the guard are not reflected until
	 * this is called again.
	 */
	internal fun insertStoreReviewGuardInfo(guard: StoreReviewGuard) {
		storeReviewGuardHolds = Triple(
			guard.blocksSwapFromRvToInt(),
			guard.blocksSwapFromIntToRv(),
			guard.blocksBackToBackAds(),
		)
	}

	/**
	 * An ad with no adInfo becomes a default WildAdInfo, so each list keeps one entry per
	 * candidate in the controller's order.
	 */
	internal fun insertReadyAdsInfo(
		interstitialAdController: WildFullScreenAdCacheController,
		rewardedAdController: WildFullScreenAdCacheController,
	) {
        readyInterstitialAdInfos = interstitialAdController.orderedCandidatesAds.map {
            it.adInfo ?: WildAdInfo()
        }
        readyRewardedAdInfos = rewardedAdController.orderedCandidatesAds.map {
            it.adInfo ?: WildAdInfo()
        }
        interstitialAds = interstitialAdController.summedAds()
        rewardedAds = rewardedAdController.summedAds()
	}

	/**
	 * Uses wall-clock time, so a change to the system clock shifts the result and can make it
	 * negative.
	 */
	fun millisecondsSinceOpportunityStart() = System.currentTimeMillis() - opportunityStartTimestamp

	// Ad Counters
	var currentAdPosition = 0
	var totalAdsToBeShown = 0

	/**
	 * Set at construction and not updated by anything in this class.
	 */
	var adViewTimestamp = System.currentTimeMillis()
    fun millisecondsSinceViewStart(): Long {
        return viewStartTimestamp?.let { System.currentTimeMillis() - it } ?: 0L
    }

	/**
	 * Returns 0 when the tracker had no earlier impression. Because recordAdImpression reads the
	 * timestamp before recording, this measures the time since the impression before the current
	 * one.
	 */
	fun millisecondsSinceLastImpression() =
		lastImpressionTimestamp?.let { System.currentTimeMillis() - it } ?: 0L

	/**
	 * Only awaitNextAdImpression and recordAdImpression change this; analyticsParams uses it to
	 * gate the concurrent-gap key.
	 */
	var impressionRecordedForCurrentAd = false
		private set

	// Marks the current ad as not having recorded an impression yet.
	fun awaitNextAdImpression() {
		impressionRecordedForCurrentAd = false
	}

	/**
	 * The order matters here. The tracker's last-impression values are read first, so they
	 * describe the previous impression. recordImpression then overwrites them with this one.
	 */
	fun recordAdImpression(adInfo: WildAdInfo) {
		lastImpressionTimestamp = ImpressionSessionTracker.lastImpressionTimestamp
		lastImpressionAdType = ImpressionSessionTracker.lastImpressionAdType
		lastImpressionSelectedStrategy = ImpressionSessionTracker.lastImpressionStrategy
		inAppMillisecondsSinceLastImpression = ImpressionSessionTracker.inAppMillisecondsSinceLastImpression()

		val nowMs = System.currentTimeMillis()
		viewStartTimestamp = nowMs
		impressionRecordedForCurrentAd = true
		displayedAdInfos.add(adInfo)
		// Session counting and the stats capture use the shown ad's reported type, not the
		// placement type.
		adType = adInfo.reportedAdType

		val sessionAdType = adType

		// Counting happens before capture, so the snapshot is taken after this view has been
		// counted.
		ImpressionSessionTracker.countSessionView(sessionAdType)
		sessionViewStats = SessionViewStats.capture(sessionAdType)
		ImpressionSessionTracker.recordImpression(nowMs, sessionAdType, selectedStrategy)
	}

	/**
	 * Builds a new object on each access from the current state, so read it after impressions are
	 * recorded to include them.
	 */
	val adOpportunityData: AdOpportunityData get() {
		return AdOpportunityData(
			mediationId = mediationId,
			revenue = revenue,
			placementId = placementId,
			placementAdType = placementAdType,
			opportunityId = opportunityId.toString(),
			impressionStrategy = selectedStrategy,
			cachedInterstitialAdInfos = readyInterstitialAdInfos,
			cachedRewardedAdInfos = readyRewardedAdInfos,
			displayedAdInfos = displayedAdInfos
		)
	}
}
