/*
 * Prebid banner adapter that registers with its base adapter on construction. It uses a PREBID
 * banner config keyed to the mediator SDK and ad unit id, and events are not forced onto the main
 * thread. Player and ad configuration come from a ConfigProvider built from the same params and
 * set up during initialize. attachBidding wraps any in-app bidding in a PrebidBannerAd. onAdLoaded
 * reflectively calls a WebView method, named in the network details, on the loaded view.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidBannerAdapter3(
    adNetworkParams: AdNetworkParams,
    private val reflectionParams: ReflectionIdParams,
) : BaseAdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    adNetworkConfig3 = AdConfigHolder(
        AdConfigBuilder(
            adNetworkParams.eventBus, adNetworkParams.scope, AdSdk.PREBID, emptyList(), AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.getAdUnitId(), AdEmptyListener()
        )
    ),
    useMainThreadEventBus = false
), AdNetworkConfigProvider {

    private val playerConfigProvider: ConfigProvider = ConfigProvider(adNetworkParams)

    /**
     * Kotlin runs property initializers and init blocks in textual order, so playerConfigProvider
     * is already assigned when setupAdapter runs.
     */
    init {
        setupAdapter(
            adNetworkParams.adNetworkDetails,
            adNetworkParams.mediatorExtraData,
            null,
            DefaultCallback()
        )
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        owner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return playerConfigProvider.getConfig(adDataType, owner)
    }

    override fun initialize() {
        super.initialize()
        setupPlayerConfig()
    }

    override fun attachBidding(adView: Any?, mediatorExtraData: MediatorExtraData2?) {
        // With no in-app bidding, bannerAd becomes null, clearing any earlier value.
        bannerAd = getAdDetails().getInAppBidding()?.let { bidding ->
            PrebidBannerAd(
                bidding,
                null,
                PrebidBannerAdapter2(getAdDetails()),
                mediatorExtraData,
                null,
                sdkContext
            )
        }
    }

    fun setupPlayerConfig() {
        playerConfigProvider.setup()

    }

    override fun getAdConfig(): AdNetworkConfig3 {
        return playerConfigProvider.getAdConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The callback receives display info read at load time. Without network details, nothing
        // is invoked.
        getAdConfig().getNetworkDetails()?.let {
            ReflectionUtils.invoke(
                target = reflectionParams.getTarget(), objectClass = WebView::class.java, instance = adNetworkView, methodName = it.md, callback = AdDisplayCallback(this.getDisplayInfo())
            )

        }
    }
}
