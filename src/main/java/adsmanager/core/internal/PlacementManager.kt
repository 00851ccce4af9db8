/*
 * Decides whether an ad placement may be shown now and keeps each placement's daily impression
 * count, persisted in shared preferences. onConfigurationChanged stores the config and builds a
 * PlacementState for every configured interstitial, rewarded and banner id; unknown ids get a
 * state from the global fullscreen config the first time they are asked for. canShowPlacement runs
 * its rules in a fixed order and returns the first failing AdError, or null when all pass. Counts
 * are incremented and saved per placement, and all are zeroed when DateChecker reports a new day.
 * onStop records when the app went to the background, which the background-time rule reads.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.IPlatformWrapper
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.api.PlacementState
import adsmanager.core.configuration.IFullScreenPlacementConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.utils.DateChecker
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicReference

internal class PlacementManager(
    private val context: Context,
    private val memoryMonitor: IMemoryMonitor,
    private val platformWrapper: IPlatformWrapper,
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "WildAds_PlacementManager",
        Context.MODE_PRIVATE,
    ),
) : DefaultLifecycleObserver, IPlacementManager {
    /**
     * Null until the first onConfigurationChanged; until then every query answers ConfigNotReady
     * or null.
     */
    private val _adsConfig = AtomicReference<WildAdsConfig?>(null)

    private var metadata: IWildAdsMetadata? = null

    /**
     * Epoch milliseconds of the last qualifying close. Starting at 0 makes
     * intervalSinceLastAdClosed huge, so the interval rule passes before any ad has closed.
     */
    internal var lastAdClosedTimestamp: Long = 0

    /**
     * Null until the first onStop. While null, notEnoughTimeInBackground measures zero seconds in
     * the background.
     */
    internal var backgroundTimestamp: Long? = null

    /**
     * Keyed by id alone. An interstitial and a rewarded placement with the same id share one
     * entry, and in parsePlacementStates the later type (rewarded, then banner) overwrites the
     * earlier.
     */
    private var placementStates: MutableMap<String, PlacementState> = mutableMapOf()

    private fun setAdsConfig(newConfig: WildAdsConfig) {
        _adsConfig.set(newConfig)
    }

    /**
     * The count is read back from preferences, so a count saved in an earlier run survives a
     * restart.
     */
    private fun createPlacementState(
        from: IFullScreenPlacementConfig,
        withPlacementId: String,
        adType: AdType,
    ) = PlacementState(
        enabled = from.enabled,
        id = withPlacementId,
        dailyImpressionCount = loadImpressionCount(withPlacementId),
        adType = adType,
        maxImpressionsPerDay = from.maxImpressionsPerDay,
        maxImpressionsPerDayEnabled = from.maxImpressionsPerDayEnabled,
    )

    /**
     * putAll merges: ids missing from the new config keep their old states. Ids present get fresh
     * objects with counts reloaded from preferences, which drops the rule flags set on the old
     * objects.
     */
    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        setAdsConfig(newConfig)
        val newStates = parsePlacementStates(newConfig)
        placementStates.putAll(newStates)
        checkRefreshDailyLimit()
    }

    /**
     * Uses the same DateChecker day boundary that triggers the count reset.
     */
    override fun secondsToResetDailyImpressionCount(): Int {
        return DateChecker.secondsUntilNewDay
    }

    override fun setMetadata(metadata: IWildAdsMetadata) {
        this.metadata = metadata
    }

    /**
     * The timestamp is shared by every placement, so one close starts the interval rule for all of
     * them. It is ignored when no config is loaded or the placement's config does not ask for a
     * timer reset.
     */
    override fun adClosed(placementId: String, adType: AdType) {
        val localAdsConfig = getAdsConfig() ?: return
        if (localAdsConfig.getFullscreenSpecificConfig(
                placementId,
                adType,
            ).shouldResetImpressionTimer
        ) {
            lastAdClosedTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * Banners are checked only against the paying-user rule, with no interval or daily limit.
     */
    override fun canShowBanner(placement: String): AdError? {
        val localAdsConfig = getAdsConfig() ?: return AdError.ConfigNotReady()
        val bannerConfig = localAdsConfig.getSpecificBannerConfig(placement)
        return when {
            isPayingUserBlocked(bannerConfig.enabledForPayingUser) -> AdError.BreaksPayingUserRule()
            else -> null
        }
    }

    override fun canShowPlacement(
        placement: String,
        adType: AdType,
    ): AdError? {
        val localAdsConfig = getAdsConfig() ?: return AdError.ConfigNotReady()

        // Called for its side effects. It makes sure a state exists for isPlacementEnabled and
        // runs the daily reset before counts are compared.
        getOrCreatePlacementState(localAdsConfig, placement, adType)

        // The first matching rule wins. For example, a disabled placement that has also hit its
        // daily limit reports DisabledPlacement.
        return when {
            !isPlacementEnabled(localAdsConfig, placement, adType) -> {
                AdError.DisabledPlacement()
            }
            showedAdRecently(localAdsConfig, placement, adType) -> {
                AdError.BreaksIntervalRule()
            }
            payingUserDontSeeAds(localAdsConfig, placement, adType) -> {
                AdError.BreaksPayingUserRule()
            }
            firstSessionUserDontSeeAds(localAdsConfig, placement, adType) -> {
                AdError.BreaksFirstSessionRule()
            }
            hasReachedDailyLimit(localAdsConfig, placement, adType) -> {
                AdError.DailyLimitReached()
            }
            // Reads only interstitialPlacementConfigs, whatever the ad type. An id absent there
            // defaults to trigger off, so the rule passes.
            notEnoughTimeInBackground(localAdsConfig, placement) -> {
                AdError.NotEnoughTimeInBackground()
            }
            memoryMonitor.isMemoryLimitShowForAdTypeReached(adType) -> {
                AdError.MemoryLimitReached()
            }
            else -> {
                null
            }
        }
    }

    private fun getOrCreatePlacementState(
        localAdsConfig: WildAdsConfig,
        placement: String,
        adType: AdType,
    ): PlacementState {
        // Only INTERSTITIAL uses the global interstitial config. Every other type, BANNER
        // included, falls back to the global rewarded config.
        return (placementStates[placement] ?: run {
            val config =
                if (adType == AdType.INTERSTITIAL) {
                    localAdsConfig.globalInterstitialPlacementConfig
                } else {
                    localAdsConfig.globalRewardedPlacementConfig
                }
            createPlacementState(config, placement, adType).also {
                placementStates[placement] = it
            }
        }).also {
            checkRefreshDailyLimit()
        }
    }

    // tries to refresh the daily limit if a new day has started.
    internal fun checkRefreshDailyLimit(force: Boolean = false) {
        // `or` does not short-circuit, so checkIsNewDay runs even when force is true.
        if (DateChecker.checkIsNewDay() or force) {
            resetDailyImpressionCounts()
        }
    }

    private fun firstSessionUserDontSeeAds(
        localAdsConfig: WildAdsConfig,
        placement: String,
        adType: AdType,
    ): Boolean {
        val canShowAdsDuringFirstSession =
            localAdsConfig.getFullscreenSpecificConfig(
                placement,
                adType,
            ).enabledOnFirstSession
        // True only when the platform reports a first session and the placement's config disallows
        // ads during it.
        return platformWrapper.isFirstSession and !canShowAdsDuringFirstSession
    }

    /**
     * Missing metadata counts as a non-paying user, so this rule never blocks before setMetadata.
     */
    private fun isPayingUserBlocked(enabledForPayingUser: Boolean) =
        (metadata?.payingUser ?: false) and !enabledForPayingUser

    override fun getAdsConfig(): WildAdsConfig? {
        return _adsConfig.get()
    }

    override fun getAllPlacementStates(): List<PlacementState>? {
        val localAdsConfig = getAdsConfig() ?: return null
        checkRefreshDailyLimit()
        // Updates the stored state objects in place and returns those same objects, not copies.
        return placementStates.values.map { placementState ->
            updatePlacementStateRules(
                localAdsConfig,
                placementState,
                placementState.id,
                placementState.adType,
            )
            placementState
        }
    }

    override fun getPlacementState(
        placementId: String,
        adType: AdType,
    ): PlacementState? {
        val localAdsConfig = getAdsConfig() ?: return null
        return getOrCreatePlacementState(localAdsConfig, placementId, adType).also {
            updatePlacementStateRules(
                localAdsConfig,
                it,
                placementId,
                adType,
            )
        }
    }

    /**
     * Covers only four rules. The enabled flag, background time and memory rules are checked only
     * by canShowPlacement.
     */
    private fun updatePlacementStateRules(
        localAdsConfig: WildAdsConfig,
        placementState: PlacementState,
        placementId: String,
        adType: AdType,
    ) {
        placementState.passesPayingUserRule = !payingUserDontSeeAds(
            localAdsConfig,
            placementId,
            adType,
        )
        placementState.passesFirstSessionRule = !firstSessionUserDontSeeAds(
            localAdsConfig,
            placementId,
            adType,
        )
        placementState.passesShowedAdRecentlyRule = !showedAdRecently(
            localAdsConfig,
            placementId,
            adType,
        )
        placementState.passesDailyLimitRule = !hasReachedDailyLimit(
            localAdsConfig,
            placementId,
            adType,
        )
    }

    private fun isPlacementEnabled(
        localAdsConfig: WildAdsConfig,
        placementId: String,
        adType: AdType,
    ): Boolean {
        // The stored enabled flag takes precedence over the config. Because canShowPlacement
        // creates a state first, the config fallback is reached only when no state exists.
        return placementStates[placementId]?.enabled
            ?: localAdsConfig.getFullscreenSpecificConfig(placementId, adType).enabled
    }

    private fun notEnoughTimeInBackground(
        localAdsConfig: WildAdsConfig,
        placementId: String,
    ): Boolean {
        // The defaults are 120 seconds and trigger off. Example: a stop 60,000 ms ago gives 60 s,
        // and 60 < 120 blocks the placement if the trigger is on. backgroundTimestamp is never
        // cleared, so the measure always runs from the latest onStop.
        val minTimeOnBackground =
            localAdsConfig.interstitialPlacementConfigs[placementId]?.minTimeOnBackground
                ?: 120
        val triggerWhenBackFromBackground =
            localAdsConfig.interstitialPlacementConfigs[placementId]?.triggerWhenBackFromBackground
                ?: false
        val timeInBackground =
            ((System.currentTimeMillis() - (backgroundTimestamp ?: System.currentTimeMillis())) / 1000).toInt()

        return triggerWhenBackFromBackground and (timeInBackground < minTimeOnBackground)
    }

    private fun payingUserDontSeeAds(
        localAdsConfig: WildAdsConfig,
        placementId: String,
        adType: AdType,
    ): Boolean {
        val canShowAdsForPayingUser =
            localAdsConfig.getFullscreenSpecificConfig(
                placementId,
                adType,
            ).enabledForPayingUser
        return isPayingUserBlocked(canShowAdsForPayingUser)
    }

    private fun parsePlacementStates(config: WildAdsConfig): MutableMap<String, PlacementState> {
        val states = mutableMapOf<String, PlacementState>()

        parseType(states, config.getFullscreenSpecificConfigs(AdType.INTERSTITIAL), AdType.INTERSTITIAL)
        parseType(states, config.getFullscreenSpecificConfigs(AdType.REWARDED), AdType.REWARDED)

        // Banners get a disabled limit with a maximum of 0, so hasReachedDailyLimit is always
        // false for them.
        config.getSpecificBannerConfigs().forEach { (id, bannerConfig) ->
            states[id] = PlacementState(
                enabled = bannerConfig.enabled,
                id = id,
                dailyImpressionCount = loadImpressionCount(id),
                maxImpressionsPerDay = 0,
                maxImpressionsPerDayEnabled = false,
                adType = AdType.BANNER,
            )
        }

        return states
    }

    private fun parseType(
        states: MutableMap<String, PlacementState>,
        typeConfig: Map<String, IFullScreenPlacementConfig>,
        type: AdType,
    ) {
        typeConfig.forEach { (id, config) ->
            states[id] =
                PlacementState(
                    enabled = config.enabled,
                    id = id,
                    dailyImpressionCount = loadImpressionCount(id),
                    maxImpressionsPerDay = config.maxImpressionsPerDay,
                    maxImpressionsPerDayEnabled = config.maxImpressionsPerDayEnabled,
                    adType = type,
                )
        }
    }

    /**
     * Example: limit enabled with max 3 gives true at count 3 and false at count 2. With the limit
     * disabled it is always false. With it enabled and max 0 it is true even at count 0.
     */
    fun hasReachedDailyLimit(
        localAdsConfig: WildAdsConfig,
        placementId: String,
        adType: AdType,
    ): Boolean {
        val placementState = getOrCreatePlacementState(localAdsConfig, placementId, adType)
        return placementState.maxImpressionsPerDayEnabled and
            (placementState.dailyImpressionCount >= placementState.maxImpressionsPerDay)
    }

    /**
     * Uses the same key format as saveImpressionCount and saveAllImpressionCounts; an unsaved id
     * reads as 0.
     */
    private fun loadImpressionCount(placementId: String): Int =
        sharedPreferences.getInt("impression_count_$placementId", 0)

    /**
     * Does nothing for an id without a state, so that impression is neither counted nor stored.
     * Each increment writes through apply, which does not wait for the disk write.
     */
    override fun incrementImpressionCount(placementId: String) {
        placementStates[placementId]?.let {
            it.dailyImpressionCount++
            saveImpressionCount(placementId)
        }
    }

    private fun saveImpressionCount(placementId: String) {
        placementStates[placementId]?.let {
            val editor = sharedPreferences.edit()
            editor.putInt("impression_count_$placementId", it.dailyImpressionCount)
            editor.apply()
        }
    }

    /**
     * Zeroes only the in-memory states; saveAllImpressionCounts brings the stored keys in line.
     */
    private fun resetDailyImpressionCounts() {
        placementStates.forEach { (_, placementState) ->
            placementState.dailyImpressionCount = 0
        }
        saveAllImpressionCounts()
    }

    private fun saveAllImpressionCounts() {
        // A single editor commits every zeroed count together. The stored counts of placements
        // with no state yet go too: such a placement loads its count when first asked for.
        val editor = sharedPreferences.edit()
        sharedPreferences.all.keys.filter { it.startsWith("impression_count_") }.forEach { editor.remove(it) }
        placementStates.forEach { (placementId, placementState) ->
            editor.putInt("impression_count_$placementId", placementState.dailyImpressionCount)
        }
        editor.apply()
    }

    /**
     * Whole seconds, truncated by integer division: 90,500 ms gives 90.
     */
    internal val intervalSinceLastAdClosed: Int
        get() = ((System.currentTimeMillis() - lastAdClosedTimestamp) / 1000).toInt()

    private fun showedAdRecently(
        localAdsConfig: WildAdsConfig,
        placement: String,
        adType: AdType,
    ): Boolean {
        val config = localAdsConfig.getFullscreenSpecificConfig(placement, adType)
        val shouldIncrementNumberOfImpressions = config.enableTimerBetweenImpressions
        val minIntervalBetweenImpressions = config.minIntervalBetweenImpressions

        // Example: timer enabled, minimum 60 and the last close 45 s ago gives 45 < 60, so the
        // placement is blocked.
        return shouldIncrementNumberOfImpressions and (intervalSinceLastAdClosed < minIntervalBetweenImpressions)
    }

    /**
     * These overrides only delegate to the default handlers. onStart is empty, and onStop is the
     * only one that records state.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        // The only place backgroundTimestamp is set. Nothing resets it on return to the
        // foreground.
        backgroundTimestamp = System.currentTimeMillis()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
