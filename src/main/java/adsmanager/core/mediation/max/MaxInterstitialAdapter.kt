/*
 * Wraps a MAX interstitial SDK object so the shared full-screen adapter base can drive it: the
 * base calls the overridden hooks to load, show, push parameters and report, and each hook
 * forwards to the current `ad` object. Unlike the rewarded adapter, the SDK object here can be
 * swapped: `replaceAdObject` destroys it, builds a new one for the same ad unit and activity, and
 * reapplies the listeners, the stop-retries flag, the floor of the load in progress and the stored
 * bid ceiling. Floor state lives in the base class, while the ceiling is kept here in `bidCeiling`
 * so it survives a swap.
 */
package adsmanager.core.mediation.max

import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.ImpressionTriggerConfig
import adsmanager.core.internal.DelayedRunner
import adsmanager.core.internal.MainThreadDelayedRunner
import adsmanager.core.mediation.ICreativeGuard
import adsmanager.core.mediation.aps.ApsController
import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

internal class MaxInterstitialAdapter(
    override val adUnitConfig: AdUnitConfig,
    ad: MaxInterstitialAd,
    val activity: Activity,
    apsController: ApsController? = null,
    impressionTriggerConfig: ImpressionTriggerConfig,
    delayedRunner: DelayedRunner = MainThreadDelayedRunner,
    observeExpiredAdReload: Boolean = false,
    handleExpiredAdReload: Boolean = false,
    useMaxShowState: Boolean = true,
    externalReporters: List<IMaxExternalMediationReporter> = emptyList<IMaxExternalMediationReporter>(),
    creativeGuard: ICreativeGuard? = null,
) : MaxFullScreenAdAdapter(
    adUnitConfig = adUnitConfig,
    adType = AdType.INTERSTITIAL,
    apsController = apsController,
    impressionTriggerConfig = impressionTriggerConfig,
    delayedRunner = delayedRunner,
    observeExpiredAdReload = observeExpiredAdReload,
    handleExpiredAdReload = handleExpiredAdReload,
    useMaxShowState = useMaxShowState,
    externalReporters = externalReporters,
    creativeGuard = creativeGuard,
) {

    /**
     * Volatile because `replaceAdObject` can reassign it, and readers on other threads must see
     * the new object; only this class can assign it.
     */
    @Volatile
    var ad: MaxInterstitialAd = ad
        private set

    private val bidCeilingParameter = MaxBidCeilingParameter()
    /**
     * Last value given to `setBidCeiling`, kept only so `replaceAdObject` can push it onto a fresh
     * ad object; null is passed through as is.
     */
    private var bidCeiling: Double? = null

    init {
        // Listeners are attached at construction, before any load can start, and retries are
        // turned off up front when the ad unit config asks for it.
        attach()
        if (adUnitConfig.disableMaxAutoRetries) {
            disableAutoRetries()
        }
    }

    private fun attach() {
        // A local copy, so every listener call and the watcher lambda below target this exact
        // object even if `this.ad` is reassigned later.
        val ad = this.ad
        ad.setListener(this)
        ad.setRevenueListener(this)
        if (observeExpiredAdReload) {
            // The expiration listener is registered only when expired-ad reloads are observed.
            ad.setExpirationListener(this)
        }

        // The setter lambda reinstalls a `MaxAdListener` on the same captured object, not on
        // whatever `this.ad` later points to.
        watchBeforeFirstLoad(ad, MaxAdListener::class.java) { ad.setListener(it) }
    }

    /**
     * Here readiness is just `isReady`, the same check as `maxHoldsAd`; the rewarded adapter also
     * requires `adInfo`.
     */
    override fun isSdkAdReady(): Boolean = ad.isReady

    override fun loadInternal() {
        // Both lambdas read the `ad` property when invoked, so after a swap they set local extras
        // on, and load, the new object.
        loadWithApsPreBid(
            { key, value -> ad.setLocalExtraParameter(key, value) },
            { ad.loadAd() },
        )
    }

    override fun maxHoldsAd(): Boolean = ad.isReady

    override fun maxIsShowing(): Boolean = ad.isShowing

    override fun pushBidFloor(value: String?) {
        ad.setExtraParameter("jC7Fp", value)
    }

    override fun pushStopRetries() {
        ad.setExtraParameter("disable_auto_retries", "true")
    }

    override fun replaceAdObject() {
        // Recreate the SDK ad object and restore its listeners and extra parameters.
        ad.destroy()
        ad = MaxInterstitialAd(adUnitConfig.adUnitId, activity)
        attach()
        // `autoRetriesDisabled` is base-class state, so a swap keeps the retry setting the old
        // object had.
        if (autoRetriesDisabled) pushStopRetries()
        currentlyLoadingBidFloor?.let {
            // The floor of the load in progress is converted to a Double and formatted the same
            // way `setBidFloor` formats it.
            ad.setExtraParameter("jC7Fp", MaxMediationAdapter.floorParameterValue(it.toDouble()))
        }
        // The helper now serves an object with no extra parameters, so it is reset before the
        // stored ceiling is pushed again.
        bidCeilingParameter.reset()
        bidCeilingParameter.push(bidCeiling) { key, value -> ad.setExtraParameter(key, value) }
    }

    override fun reportFailed(reporter: IMaxExternalMediationReporter, error: MaxError) {
        reporter.onInterstitialFailed(ad, adUnitConfig.adUnitId, error)
    }

    override fun reportLoaded(reporter: IMaxExternalMediationReporter, maxAd: MaxAd) {
        reporter.onInterstitialLoaded(ad, adUnitConfig.adUnitId, maxAd)
    }

    override fun reportRequest(reporter: IMaxExternalMediationReporter, bidFloor: Double?) {
        reporter.onInterstitialRequest(ad, adUnitConfig.adUnitId, bidFloor)
    }

    override fun setBidCeiling(bidCeiling: Double?) {
        this.bidCeiling = bidCeiling
        bidCeilingParameter.push(bidCeiling) { key, value -> ad.setExtraParameter(key, value) }
    }

    /**
     * The base records the floor first, then the formatted floor is written to the SDK object, and
     * any explicit floor also turns off auto retries.
     */
    override fun setBidFloor(ecpmBase: Double, bidFloor: Double) {
        super.setBidFloor(ecpmBase, bidFloor)
        ad.setExtraParameter("jC7Fp", MaxMediationAdapter.floorParameterValue(bidFloor))
        disableAutoRetries()
    }

    override fun showInternal(placementId: String, activity: Activity) {
        // Shows on the activity passed in; the constructor's activity is used only to build
        // replacement ad objects.
        ad.showAd(placementId, activity)
    }
}
