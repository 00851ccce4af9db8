/*
 * Wraps a MAX rewarded SDK object for the shared full-screen adapter base, forwarding load, show,
 * parameter and reporting hooks to `ad`. The SDK object is fixed for the adapter's lifetime, so
 * `replaceAdObject` only reattaches listeners to the same object instead of recreating it. Bid
 * floors go through the base class and are then written as an extra parameter, which also disables
 * auto retries. The bid ceiling is pushed through a `MaxBidCeilingParameter` but not stored.
 * Readiness is stricter than in the interstitial adapter: the base must also hold `adInfo`.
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
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

internal class MaxRewardedAdapter(
    override val adUnitConfig: AdUnitConfig,
    val ad: MaxRewardedAd,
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
    adType = AdType.REWARDED,
    apsController = apsController,
    impressionTriggerConfig = impressionTriggerConfig,
    delayedRunner = delayedRunner,
    observeExpiredAdReload = observeExpiredAdReload,
    handleExpiredAdReload = handleExpiredAdReload,
    useMaxShowState = useMaxShowState,
    externalReporters = externalReporters,
    creativeGuard = creativeGuard,
) {

    private val bidCeilingParameter = MaxBidCeilingParameter()

    init {
        attach()
        if (adUnitConfig.disableMaxAutoRetries) {
            disableAutoRetries()
        }
    }

    /**
     * Can run more than once on the same object, from `init` and from `replaceAdObject`, each time
     * setting the same listeners again.
     */
    private fun attach() {
        ad.setListener(this)
        ad.setRevenueListener(this)
        if (observeExpiredAdReload) {
            ad.setExpirationListener(this)
        }

        // Typed as `MaxRewardedAdListener` so that a reinstalled listener keeps the reward
        // callback.
        watchBeforeFirstLoad(ad, MaxRewardedAdListener::class.java) { ad.setListener(it) }
    }

    /**
     * Both the SDK flag and the base class's `adInfo` must be set, while `maxHoldsAd` checks the
     * SDK flag alone.
     */
    override fun isSdkAdReady(): Boolean = ad.isReady && adInfo != null

    override fun loadInternal() {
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

    /**
     * `ad` is a val, so no new object is built; existing extra parameters stay on the same object.
     */
    override fun replaceAdObject() {
        attach()
    }

    override fun reportFailed(reporter: IMaxExternalMediationReporter, error: MaxError) {
        reporter.onRewardedFailed(ad, adUnitConfig.adUnitId, error)
    }

    override fun reportLoaded(reporter: IMaxExternalMediationReporter, maxAd: MaxAd) {
        reporter.onRewardedLoaded(ad, adUnitConfig.adUnitId, maxAd)
    }

    override fun reportRequest(reporter: IMaxExternalMediationReporter, bidFloor: Double?) {
        reporter.onRewardedRequest(ad, adUnitConfig.adUnitId, bidFloor)
    }

    override fun setBidCeiling(bidCeiling: Double?) {
        // The ceiling is not kept, so nothing pushes it again later.
        bidCeilingParameter.push(bidCeiling) { key, value -> ad.setExtraParameter(key, value) }
    }

    override fun setBidFloor(ecpmBase: Double, bidFloor: Double) {
        super.setBidFloor(ecpmBase, bidFloor)
        // Same order as in the interstitial adapter: the base records the floor, the formatted
        // value goes to the SDK, then auto retries are disabled.
        ad.setExtraParameter("jC7Fp", MaxMediationAdapter.floorParameterValue(bidFloor))
        disableAutoRetries()
    }

    override fun showInternal(placementId: String, activity: Activity) {
        ad.showAd(placementId, activity)
    }
}
