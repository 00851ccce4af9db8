/*
 * Adapts an ad-quality banner to the shared ad-network base. The companion builds a banner
 * configuration before the superclass is constructed, and the init block then registers the ad
 * view and mediator data. Activity start, activity stop and ad finish all call
 * notifyAdBlockedCleanCache, which looks up a protocol by the properties' ad network and passes it
 * the stored ad object and unit identifiers. A loaded ad also hands the properties' web view
 * reference to the web view handler.
 */
package p.haeg.adapter

import android.app.Activity
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

abstract class AdQualityBaseAdapter(
    val adQualityProperties: AdQualityAdNetworkProperties?,
    customAdNetwork: AdSdk,
    adNetworkParams: AdNetworkParams,
    isNativeAndroidView: Boolean
) : AdNetworkBase(
    adNetworkParams,
    buildConfig(adNetworkParams, customAdNetwork),
    isNativeAndroidView
) {

    init {
        // Runs after AdNetworkBase's constructor, so the config from buildConfig is already in
        // place.
        initAdNetwork(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun onActivityStarted(activity: Activity?) {
        super.onActivityStarted(activity)
        notifyAdBlockedCleanCache()
    }

    override fun onActivityStopped(activity: Activity?) {
        super.onActivityStopped(activity)
        notifyAdBlockedCleanCache()
    }

    fun notifyAdBlockedCleanCache() {
        // With no stored ad object the method returns before any lookup, so nothing is reported.
        val adContainer: Any = adNetworkParams.mediatorExtraData.adObject ?: return
        adQualityProperties?.let {
            // An ad network with no registered protocol yields null, and the call below is
            // skipped.
            val protocol = AdQualityProtocolRegistry.protocols[it.adNetwork]

            protocol?.onAdBlockedCleanCache(
                it.mediationAdUnitId,
                AdFormat.BANNER,
                adContainer,
                it.adNetworkUnitId,
                it.creativeId
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        adQualityProperties?.webViewRef?.let { ref ->
            webViewHandler.addWebView(ref)
        }
    }

    override fun onAdFinished() {
        notifyAdBlockedCleanCache()
    }

    companion object AdQualityConfigFactory {
        private fun buildConfig(
            adNetworkParams: AdNetworkParams,
            customAdNetwork: AdSdk
        ): AdNetworkConfig {
            return AdNetworkConfig(
                AdNetworkDetails(
                    adNetworkParams.adNetworkId,
                    adNetworkParams.coroutineScope,
                    customAdNetwork,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.mediatorAdUnitId
                )
            )
        }
    }
}
