package adsmanager.core.debug

import adsmanager.core.WildlifeAdsManager
import adsmanager.core.api.AdType
import adsmanager.core.api.PlacementState
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.BidFloorDebugSnapshot
import adsmanager.core.internal.LoadTimelineRecorder
import adsmanager.core.internal.utils.ConsentManager
import adsmanager.core.mediation.AdUnitLoadStateSnapshot
import adsmanager.core.mediation.CacheLimitDebugSnapshot
import adsmanager.core.mediation.WildAdInfo

/**
 * Debug-only SDK introspection.
 *
 * These extensions expose internal SDK state for diagnostic tools.
 * [debugSnapshot] captures a point-in-time view.
 */
fun WildlifeAdsManager.debugSnapshot(): SdkDebugState =
    SdkDebugState(
        initialized = initialized,
        initializing = isInitializing.value,
        configSource = configController.currentSource.value,
        degraded = configController.isDegraded,
        configAgeMs = configController.configAgeMs,
        showingFullScreenAd = mediation.isShowingFullScreenAd,
        playerId = configController.playerId,
        mediation = adsConfig?.mediation?.toString() ?: "—",
        interstitialReady = initialized && mediation.isInterstitialAdReady(),
        rewardedReady = initialized && mediation.isRewardedAdCached,
        forceConfigError = SdkDebugHooks.forceConfigError,
        forceMediationError = SdkDebugHooks.forceMediationError,
        userConsent = ConsentManager.userConsent,
    )

/**
 * Returns a snapshot of every placement the SDK is tracking, or an empty
 * list if the SDK has not been initialized yet.
 */
fun WildlifeAdsManager.getAllPlacementStates(): List<PlacementState> {
    // Like the other guarded getters here, this returns an empty value before initialization. That
    // lets diagnostic screens poll at any time without touching mediation state that isn't ready.
    if (!initialized) return emptyList()
    // The placement manager can still return null after initialization, so null is mapped to an
    // empty list. Callers therefore never have to handle null.
    return placementManager.getAllPlacementStates() ?: emptyList()
}

/**
 * Returns the ad-unit load-state snapshots, or an empty list when the SDK
 * is not initialized.
 */
fun WildlifeAdsManager.getLoadStateSnapshots(): List<AdUnitLoadStateSnapshot> {
    if (!initialized) return emptyList()
    return mediation.loadStateSnapshots
}

/**
 * Returns the ad info the mediation backend holds for the given ad unit and type, or null if none.
 */
fun WildlifeAdsManager.getWildAdInfoForAd(adUnitId: String, adType: AdType): WildAdInfo? =
    mediation.getSpecificAdInfo(adUnitId, adType)

/**
 * Returns the currently active mediation backend label, or an em-dash ("—")
 * placeholder when the SDK is not initialized.
 */
fun WildlifeAdsManager.getMediationLabel(): String {
    // The em-dash matches the placeholder used in debugSnapshot when no config is present, so
    // tools show one consistent "absent" marker.
    if (!initialized) return "—"
    return mediation.mediationId.toString()
}

/**
 * Returns a snapshot of the bid-floor calculator's current state, or null
 * when the SDK is not initialized yet.
 */
internal fun WildlifeAdsManager.getBidFloorDebugSnapshot(): BidFloorDebugSnapshot? {
    if (!initialized) return null
    return bidFloorCalculator.getDebugSnapshot()
}

/**
 * Returns a diagnostic snapshot of the banner bid-floor state, or null
 * when the SDK is not initialized.
 */
fun WildlifeAdsManager.getBannerBidFloorDebugSnapshot(): BannerBidFloorDebugSnapshot? {
    if (!initialized) return null
    return mediation.bannerBidFloorDebugSnapshot
}

/**
 * Returns the mediation backend's adjusted banner snapshot, or null when the SDK is not
 * initialized.
 */
fun WildlifeAdsManager.getBannerAdjustedDebugSnapshot(): BannerAdjustedDebugSnapshot? {
    if (!initialized) return null
    return mediation.bannerAdjustedDebugSnapshot
}

/**
 * Returns debug snapshots of the cache limits, or an empty list when the
 * SDK is not initialized.
 */
fun WildlifeAdsManager.getCacheLimitDebugSnapshots(): List<CacheLimitDebugSnapshot> {
    if (!initialized) return emptyList()
    return mediation.cacheLimitDebugSnapshots
}

/**
 * Returns the configured ad-load behavior identifier, or an em-dash ("—")
 * placeholder when the SDK is not initialized.
 */
fun WildlifeAdsManager.getLoadBehavior(): String {
    if (!initialized) return "—"
    return mediation.loadBehavior
}

/**
 * Returns the recorded ad-unit load events.
 * Returns an empty list when the SDK hasn't been initialized yet.
 */
fun WildlifeAdsManager.getLoadTimeline(): List<LoadTimelineRecorder.Entry> {
    if (!initialized) return emptyList()
    return mediation.loadTimeline
}

/**
 * Returns whether the store-review guard is open, or null when the SDK is not initialized.
 */
fun WildlifeAdsManager.debugIsStoreReviewGuardOpen(): Boolean? {
    if (!initialized) return null
    return mediation.isStoreReviewGuardOpen
}

/**
 * Asks the mediation backend to launch its creative-check dashboard.
 * Returns false when the SDK is not initialized.
 */
fun WildlifeAdsManager.debugLaunchCreativeCheckDashboard(): Boolean {
    if (!initialized) return false
    return mediation.launchCreativeCheckDashboard()
}

/**
 * Arms a simulated creative close on the next rewarded ad after [afterMs].
 * Returns false when the SDK is not initialized.
 */
fun WildlifeAdsManager.debugSimulateCreativeCloseOnNextRewarded(afterMs: Long): Boolean {
    // afterMs is forwarded unchanged. The false return before initialization looks the same as a
    // false result from the backend.
    if (!initialized) return false
    return mediation.simulateCreativeCloseOnNextRewarded(afterMs)
}

/**
 * Loads the given ad unit directly through the mediation backend.
 * Only rewarded and interstitial ad types are handled.
 */
fun WildlifeAdsManager.debugLoadAdUnit(adUnitId: String, adType: AdType) {
    // Only rewarded and interstitial types trigger a load. Every other type returns without any
    // call, so the caller gets no signal that nothing happened.
    when (adType) {
        AdType.REWARDED -> mediation.loadRewardedAdUnit(adUnitId)
        AdType.INTERSTITIAL -> mediation.loadInterstitialAdUnit(adUnitId)
        else -> Unit
    }
}

/**
 * Re-arms the store-review guard. For QA/debug use only.
 */
fun WildlifeAdsManager.debugRearmStoreReviewGuard() {
    if (!initialized) return
    mediation.rearmStoreReviewGuard()
}

/**
 * Forwards cached-load expiry simulation to the active mediation backend for QA/debug flows.
 */
fun WildlifeAdsManager.debugSimulateExpiredReload(
    adUnitId: String,
    adType: AdType,
    fails: Boolean = false,
): Boolean {
    // The fails flag defaults to false and is forwarded unchanged. Before initialization, false is
    // returned and the backend is never called.
    if (!initialized) return false
    return mediation.simulateExpiredReload(adUnitId, adType, fails)
}

/** Forces a degraded state for testing. */
fun WildlifeAdsManager.debugForceDegraded() {
    // This acts only on the config controller and does not check initialized, so it can run before
    // the SDK starts.
    configController.enterDegradedStateForDebug()
}

/** Triggers a config recovery attempt if in degraded mode. */
fun WildlifeAdsManager.debugTriggerRecovery() {
    // Whether recovery actually runs is decided by maybeRecover itself.
    configController.maybeRecover()
}

/** Clears the stored user consent. */
fun WildlifeAdsManager.debugClearUserConsent() {
    // Consent is cleared before the mediation engine is notified, so the engine reads the
    // already-cleared state. Swapping the two calls would push the old consent value instead.
    adsmanager.core.internal.utils.ConsentManager.clear()
    // Notify the mediation engine of the consent change
    mediation.onConsentChanged()
}

/** Fetches a fresh config through the config controller. */
suspend fun WildlifeAdsManager.refreshConfigFromManager(): WildAdsConfig =
    configController.fetchFreshConfig()
