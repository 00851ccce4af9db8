/*
 * Runs one interstitial ad unit on XMediator. A listener registered at construction filters the
 * SDK's interstitial callbacks by this unit's adUnitId and forwards loads, impressions, show
 * failures, clicks and dismissals to the base adapter's handlers. Loads, readiness checks and
 * shows go straight to XMediatorAds.interstitial, keyed by the same adUnitId.
 */
package adsmanager.core.mediation.x3m

import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig

import android.app.Activity

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.XMediatorAds

internal class X3MInterstitialAdapter(
    override val adUnitConfig: AdUnitConfig,
    private val activity: Activity
) : X3MFullScreenAdAdapter(adUnitConfig, AdType.INTERSTITIAL) {

    /**
     * The SDK listener receives events for every interstitial placement, so each callback is
     * filtered by this unit's adUnitId.
     */
    private val interstitialListener = object : InterstitialAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) {
            // Another unit's load is dropped here, so its result never reaches this adapter.
            if (placementId == adUnitConfig.adUnitId) onAdLoaded(loadResult)
        }

        // Not forwarded; the displayed state comes from onImpression instead.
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
    }

    init {
        // This runs after interstitialListener is initialized, because Kotlin initializes
        // properties and init blocks in declaration order; registered any earlier, the listener
        // would still be null.
        XMediatorAds.interstitial.addListener(interstitialListener)
    }

    override fun loadInternal() {
        XMediatorAds.interstitial.load(adUnitConfig.adUnitId)
    }

    /**
     * The SDK is asked on each read rather than cached, so the value reflects the SDK's state at
     * that moment.
     */
    override val isReady: Boolean
        get() = XMediatorAds.interstitial.isReady(adUnitConfig.adUnitId)

    override fun showInternal(placementId: String, activity: Activity) {
        XMediatorAds.interstitial.show(adUnitConfig.adUnitId, activity)
    }
}
