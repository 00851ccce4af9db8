/*
 * Wraps one rewarded placement of the XMediator SDK as a full-screen ad. Construction registers a
 * listener on the shared XMediatorAds.rewarded object, and that listener forwards SDK callbacks to
 * the base class onAd hooks. Load, readiness and show go straight to the SDK by adUnitId.
 */
package adsmanager.core.mediation.x3m

import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig

import android.app.Activity

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.api.XMediatorAds

internal class X3MRewardedAdapter(
    override val adUnitConfig: AdUnitConfig,
    private val activity: Activity
) : X3MFullScreenAdAdapter(adUnitConfig, AdType.REWARDED) {

    /**
     * The SDK listener hears every rewarded placement, so each callback checks placementId against
     * this unit's id before forwarding.
     */
    private val rewardedListener = object : RewardedAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) {
            if (placementId == adUnitConfig.adUnitId) onAdLoaded(loadResult)
        }

        // Showing is not forwarded; the display hook fires on onImpression instead.
        override fun onShowed(placementId: String) = Unit

        override fun onImpression(placementId: String, impressionData: ImpressionData) {
            if (placementId == adUnitConfig.adUnitId) onAdDisplayed(impressionData)
        }

        override fun onFailedToShow(placementId: String, showError: ShowError) {
            if (placementId == adUnitConfig.adUnitId) onAdDisplayFailed(showError)
        }

        override fun onClicked(placementId: String) {
            if (placementId == adUnitConfig.adUnitId) onAdClicked()
        }

        override fun onDismissed(placementId: String) {
            if (placementId == adUnitConfig.adUnitId) onAdClosed()
        }

        override fun onEarnedReward(placementId: String) {
            if (placementId == adUnitConfig.adUnitId) onAdRewarded()
        }
    }

    /**
     * Registering in init means the listener is active from construction, before any load call.
     */
    init {
        XMediatorAds.rewarded.addListener(rewardedListener)
    }

    override fun loadInternal() {
        XMediatorAds.rewarded.load(adUnitConfig.adUnitId)
    }

    override val isReady: Boolean
        get() = XMediatorAds.rewarded.isReady(adUnitConfig.adUnitId)

    /**
     * The SDK shows by this unit's id with the passed activity; the placementId argument plays no
     * part.
     */
    override fun showInternal(placementId: String, activity: Activity) {
        XMediatorAds.rewarded.show(adUnitConfig.adUnitId, activity)
    }
}
