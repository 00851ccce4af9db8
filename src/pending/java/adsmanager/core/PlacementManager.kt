/*
 * Decides whether an ad placement may be shown and keeps per-placement state for that decision.
 * onConfigurationChanged stores the config and builds a PlacementState for each placement listed
 * in its interstitial, rewarded and banner configs, reloading daily impression counts from
 * SharedPreferences. canShowPlacement checks a fixed sequence of rules and returns the first
 * failing one as an AdError; incrementImpressionCount and adClosed feed the count and close time
 * those rules read. As a lifecycle observer it records when the app goes to the background, and
 * several calls zero all counts when DateChecker reports a new day.
 */
package adsmanager.core

import adsmanager.core.configuration.IFullScreenPlacementConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.utils.DateChecker
import adsmanager.core.utils.IMemoryMonitor
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicReference

/**
 * Counts persist under impression_count_<placementId>, with no ad type in the key, so two types
 * using one id share one saved count.
 */
class PlacementManager(
    private val context: Context,
    private val memoryMonitor: IMemoryMonitor,
    private val platformWrapper: PlatformWrapper,
    private val sharedPreferences: SharedPreferences = context
        .getSharedPreferences("WildAds_PlacementManager", Context.MODE_PRIVATE),
) : IPlacementManager, DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {}
    /**
     * Stamps the moment the app leaves the foreground; notEnoughTimeInBackground measures from it,
     * and onStart leaves it in place.
     */
    override fun onStop(owner: LifecycleOwner)  {
        backgroundTimestamp = System.currentTimeMillis()
    }

    /**
     * Null until the first onConfigurationChanged; until then the getters return null and
     * canShowPlacement returns ConfigNotReady.
     */
    private val _adsConfig = AtomicReference<WildAdsConfig?>(null)

    override val adsConfig: WildAdsConfig?
        get() = _adsConfig.get()

    /**
     * Null until the first onStop; while null, notEnoughTimeInBackground measures 0 seconds in the
     * background.
     */
    internal var backgroundTimestamp : Long? = null

    /**
     * Keyed by placement id only, so an id listed for several types keeps whichever state was
     * written last.
     */
    private val placementStates: MutableMap<String, PlacementState> = mutableMapOf()

    /**
     * Stays 0 until a close is recorded, which makes the interval since then the whole epoch time
     * in seconds, so the interval rule passes.
     */
    internal var lastAdClosedTimestamp: Long = 0L

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        _adsConfig.set(newConfig)
        // putAll merges: listed ids get fresh states with counts reloaded from preferences, while
        // ids dropped from the new config keep their old state.
        placementStates.putAll(parsePlacementStates(newConfig))
        checkRefreshDailyLimit()
    }

    private fun getOrCreatePlacementState(
        adsConfig: WildAdsConfig, placementId: String, adType: AdType
    ): PlacementState {
        // An id absent from the specific configs gets a state built from the global config of
        // adType, starting from any saved count.
        val state =
            placementStates[placementId] ?: createPlacementState(adsConfig.getGlobalConfig(adType), placementId, adType).also {
                placementStates[placementId] = it
            }
        // Runs after creation so that a new day zeroes every count, this new one included, before
        // the caller reads it.
        checkRefreshDailyLimit()
        return state
    }

    override fun getPlacementState(placementId: String, adType: AdType): PlacementState? {
        val adsConfig = adsConfig ?: return null
        val state = getOrCreatePlacementState(adsConfig, placementId, adType)
        // The four pass flags are recomputed on each call, so they reflect the time of this call
        // rather than the time of creation.
        updatePlacementStateRules(adsConfig, state, placementId, adType)
        return state
    }

    override fun incrementImpressionCount(placementId: String) {
        // Only ids that already have state are counted; an unknown id is ignored and nothing is
        // saved.
        placementStates[placementId]?.let { state ->
            state.dailyImpressionCount += 1
            saveImpressionCount(placementId)
        }
    }

    override fun adClosed(placementId: String, adType: AdType) {
        val adsConfig = adsConfig ?: return
        val fullScreenConfig = adsConfig.getFullscreenSpecificConfig(placementId, adType)
        // The close time is recorded only when the config asks for it, and the field is shared, so
        // it starts the interval rule for every placement.
        if (fullScreenConfig.shouldResetImpressionTimer) {
            lastAdClosedTimestamp = System.currentTimeMillis()
        }
    }

    override fun secondsToResetDailyImpressionCount(): Int {
        return DateChecker.getSecondsUntilNewDay()
    }

    override fun getAllPlacementStates(): List<PlacementState>? {
        val adsConfig = adsConfig ?: return null
        // Refreshes the day first, then recomputes rules for every stored state using the type it
        // was created with.
        checkRefreshDailyLimit()
        val states = placementStates.values
        states.forEach {
            updatePlacementStateRules(adsConfig, it, it.id, it.adType)
        }
        return states.toList()
    }

    private fun updatePlacementStateRules(
        adsConfig: WildAdsConfig,
        state: PlacementState,
        placementId: String,
        adType: AdType,
    ) {
        state.passesPayingUserRule = !payingUserDontSeeAds(adsConfig, placementId, adType)
        state.passesFirstSessionRule = !firstSessionUserDontSeeAds(adsConfig, placementId, adType)
        state.passesShowedAdRecentlyRule = !showedAdRecently(adsConfig, placementId, adType)
        state.passesDailyLimitRule = !hasReachedDailyLimit(adsConfig, placementId, adType)
    }

    private fun loadImpressionCount(placementId: String): Int {
        return sharedPreferences.getInt("impression_count_$placementId", 0)
    }

    private fun saveImpressionCount(placementId: String) {
        val state = placementStates[placementId] ?: return
        sharedPreferences.edit {
            putInt("impression_count_$placementId", state.dailyImpressionCount)
        }
    }

    /**
     * Writes every state's count in one edit, used after a daily reset.
     */
    private fun saveAllImpressionCounts() {
        sharedPreferences.edit {
            placementStates.forEach { (placementId, state) ->
                putInt("impression_count_$placementId", state.dailyImpressionCount)
            }
        }
    }

    internal fun getIntervalSinceLastAdClosed(): Int {
        // Integer division truncates: a close 45 999 ms ago gives 45 seconds.
        return ((System.currentTimeMillis() - lastAdClosedTimestamp) / 1000).toInt()
    }

    internal fun checkRefreshDailyLimit(force: Boolean = false) {
        // force skips the day check and resets regardless.
        if (!DateChecker.checkIsNewDay() && !force) return
        resetDailyImpressionCounts()
    }

    private fun resetDailyImpressionCounts() {
        placementStates.values.forEach { it.dailyImpressionCount = 0 }
        saveAllImpressionCounts()
    }

    /**
     * May create state and trigger a day refresh through getOrCreatePlacementState. With the limit
     * enabled and a maximum of 3, a count of 3 or more fails; a maximum of 0 fails every time.
     */
    fun hasReachedDailyLimit(adsConfig: WildAdsConfig, placementId: String, adType: AdType): Boolean {
        val state = getOrCreatePlacementState(adsConfig, placementId, adType)
        return state.maxImpressionsPerDayEnabled && state.dailyImpressionCount >= state.maxImpressionsPerDay
    }

    private fun isPlacementEnabled(
        adsConfig: WildAdsConfig,
        placementId: String,
        adType: AdType
    ): Boolean {
        // The stored state's enabled flag takes precedence over the specific config.
        return placementStates[placementId]?.enabled ?:
             adsConfig.getFullscreenSpecificConfig(placementId, adType).enabled
    }

    /**
     * The first failing rule decides the error, so with the placement disabled and a recent close
     * the caller sees DisabledPlacement; the memory check comes last. State is created first so
     * the enabled and limit checks find an entry.
     */
    override fun canShowPlacement(placement: String, adType: AdType): AdError? {
        val adsConfig = adsConfig ?: return AdError.ConfigNotReady()
        getOrCreatePlacementState(adsConfig, placement, adType)

        return when {
            !isPlacementEnabled(adsConfig, placement, adType) -> AdError.DisabledPlacement()
            showedAdRecently(adsConfig, placement, adType) -> AdError.BreaksIntervalRule()
            payingUserDontSeeAds(adsConfig, placement, adType) -> AdError.BreaksPayingUserRule()
            firstSessionUserDontSeeAds(adsConfig, placement, adType) -> AdError.BreaksFirstSessionRule()
            hasReachedDailyLimit(adsConfig, placement, adType) -> AdError.DailyLimitReached()
            notEnoughTimeInBackground(adsConfig, placement) -> AdError.NotEnoughTimeInBackground()
            memoryMonitor.isMemoryLimitShowForAdTypeReached(adType) -> AdError.MemoryLimitReached()
            else -> null
        }
    }

    // Placement-specific values override the global interstitial config
    private fun notEnoughTimeInBackground(adsConfig: WildAdsConfig, placementId: String): Boolean {
        // Only interstitial configs are read here, whatever the ad type being checked.
        val globalInterstitialConfig = adsConfig.globalInterstitialPlacementConfig
        val placementConfig = adsConfig.interstitialPlacementConfigs[placementId]

        val neededTime = placementConfig?.minTimeOnBackground ?: globalInterstitialConfig.minTimeOnBackground
        val triggerWhenBackFromBackground = placementConfig?.triggerWhenBackFromBackground ?: globalInterstitialConfig.triggerWhenBackFromBackground

        val from = backgroundTimestamp ?: System.currentTimeMillis()
        val timeInBackground = ((System.currentTimeMillis() - from) / 1000).toInt()

        // Example: minimum 30 and 12 seconds since onStop gives true, blocking the show; with
        // triggerWhenBackFromBackground false this rule never blocks.
        return triggerWhenBackFromBackground && timeInBackground < neededTime
    }

    private fun showedAdRecently(
        adsConfig: WildAdsConfig,
        placementId: String,
        adType: AdType
    ): Boolean {
        val fullScreenConfig = adsConfig.getFullscreenSpecificConfig(placementId, adType)
        val checkIntervalTime = fullScreenConfig.enableTimerBetweenImpressions
        val intervalMinimum = fullScreenConfig.minIntervalBetweenImpressions
        // Example: timer enabled, minimum 60, last close 45 seconds ago gives 45 < 60, so
        // canShowPlacement returns BreaksIntervalRule.
        return checkIntervalTime &&
                getIntervalSinceLastAdClosed() < intervalMinimum
    }

    private fun payingUserDontSeeAds(
        adsConfig: WildAdsConfig,
        placementId: String,
        adType: AdType
    ): Boolean {
        val fullScreenConfig = adsConfig.getFullscreenSpecificConfig(placementId, adType)
        // Blocks only when the platform reports a paying user and the config does not enable ads
        // for paying users.
        return platformWrapper.isPayingUser() && !fullScreenConfig.enabledForPayingUser
    }

    private fun firstSessionUserDontSeeAds(
        adsConfig: WildAdsConfig,
        placementId: String,
        adType: AdType
    ): Boolean {
        val fullScreenConfig = adsConfig.getFullscreenSpecificConfig(placementId, adType)
        // Blocks only during a first session when the config does not enable ads on the first
        // session.
        return platformWrapper.isFirstSession() && !fullScreenConfig.enabledOnFirstSession
    }

    private fun createPlacementState(
        from: IFullScreenPlacementConfig,
        withPlacementId: String,
        adType: AdType
    ): PlacementState {
        return PlacementState(
            enabled = from.enabled,
            id = withPlacementId,
            dailyImpressionCount = loadImpressionCount(withPlacementId),
            maxImpressionsPerDay = from.maxImpressionsPerDay,
            maxImpressionsPerDayEnabled = from.maxImpressionsPerDayEnabled,
            adType = adType
        )
    }

    private fun parsePlacementStates(config: WildAdsConfig): Map<String, PlacementState> {
        val states = mutableMapOf<String, PlacementState>()

        // Writes into the shared states map; interstitials run first, then rewarded, then banners,
        // so a later type overwrites an earlier one with the same id.
        fun parseType(configs: Map<String, IFullScreenPlacementConfig>, type: AdType) {
            configs.forEach { (id, cfg) ->
                states[id] = PlacementState(
                    id = id,
                    enabled = cfg.enabled,
                    maxImpressionsPerDay = cfg.maxImpressionsPerDay,
                    maxImpressionsPerDayEnabled = cfg.maxImpressionsPerDayEnabled,
                    dailyImpressionCount = loadImpressionCount(id),
                    adType = type
                )
            }
        }

        parseType(config.getFullscreenSpecificConfigs(AdType.INTERSTITIAL), AdType.INTERSTITIAL)
        parseType(config.getFullscreenSpecificConfigs(AdType.REWARDED), AdType.REWARDED)

        // Banners have no daily impression limit
        config.specificBannerConfigs.forEach { (id, cfg) ->
            states[id] = PlacementState(
                id = id,
                enabled = cfg.enabled,
                maxImpressionsPerDay = 0,
                maxImpressionsPerDayEnabled = false,
                dailyImpressionCount = loadImpressionCount(id),
                adType = AdType.BANNER
            )
        }

        return states
    }


}
