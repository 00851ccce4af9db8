/*
 * Adapts BidMachine banner ads by pairing the loaded network view with the BidMachine banner
 * config from the registry. Construction loads that config and then sets up the ad view. When an
 * ad loads, the adapter marks its params as MRAID and sends a display event for the network view.
 * If that event's loading callback reports null, it looks for an inner View inside the network
 * view and sends a second event for it. Refresh reloads the config, so later lookups use whatever
 * the registry holds then.
 */
package p.haeg.adapter

import android.view.View
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

internal class BidMachineBannerAdapter(
    adNetworkParams: AdNetworkParams
) : BaseBannerAdapter(
    adNetworkParams,
    params = createBannerParams(adNetworkParams),
    overridesImpression = false,
) {

    companion object {
        /**
         * Builds the network details from the incoming params: creative and placement ids,
         * mediator SDK and renderer are copied over, while the class-name list is empty and the
         * extras are default.
         */
        fun createBannerParams(adNetworkParams: AdNetworkParams) = AdNetworkDetails(
            AdNetworkConfig(
                creativeId = adNetworkParams.creativeId,
                placementId = adNetworkParams.placementId,
                adSdk = AdSdk.BID_MACHINE,
                className = emptyList(),
                adFormat = AdFormat.BANNER,
                publisherSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adRenderer = adNetworkParams.mediatorExtraData.adRenderer,
                extras = AdFormatExtras()
            )
        )
    }

    /**
     * Stays null when the registry has no entry or holds another type, because the as? cast turns
     * a mismatch into null.
     */
    private var bannerConfig: BidMachineBannerConfig? = null

    init {
        // Runs before view setup because loadAdView builds no presenter while bannerConfig is
        // still null.
        loadConfig()
        initializeAdView(adNetworkParams.adInstance, adNetworkParams.mediatorExtraData, null, null)
    }

    fun loadConfig() {
        bannerConfig =
            AdConfigRegistry.getInstance().getConfig(AdSdk.BID_MACHINE, AdFormat.BANNER) as? BidMachineBannerConfig
    }


    override fun onRefresh() {
        super.onRefresh()
        // Reloads after the base refresh so a config swapped in the registry is used from then on.
        loadConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // A null view still reaches the base handler but sends no display events.
        if (adNetworkView == null) return
        adViewParamsHolder?.params?.setAdDataType(AdDataType.MRAID)
        // Both apply calls change the same params object, so the fallback event's
        // setMainView(false) also flips the flag seen through the first event's params.
        displayEventHandler().onEvent(
            createAdView(adNetworkView, adViewParamsHolder?.params?.apply { setMainView(true) }).copy(
                showLoadingAd = {
                    if (it == null) {
                        // Runs only when the callback's argument is null, and sends nothing if no
                        // View is found.
                        AdViewFactory.findObject(
                            AdViewType.BID_MACHINE_BANNER_INTERNAL_VEW,
                            View::class.java,
                            adNetworkView,
                            bannerConfig?.details?.md
                        )?.let { view ->
                            displayEventHandler().onEvent(createAdView(view, adViewParamsHolder?.params?.apply { setMainView(false) }))
                        }
                    }
                }
            )
        )
    }

    override fun loadAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null || mediatorExtraData == null) return
        // With no config loaded, adPresenter is set to null rather than kept.
        adPresenter = bannerConfig?.let {
            BannerAdPresenter(
                adView,
                null,
                AdFormat.BANNER,
                mediatorExtraData,
                BannerViewProvider(
                    definedAdFormat = AdFormat.BANNER,
                    bannerConfig = it
                ),
                viewabilityDelegate()
            )
        }
    }

    private fun createAdView(
        adNetworkView: Any?,
        params: AdViewParams?
    ) = AdDisplayEvent(
        adViewType = AdViewType.BID_MACHINE_BANNER_WV,
        scopeContext = scopeProvider().provideScope(),
        adNetworkView = adNetworkView,
        md = bannerConfig?.details?.md ?: 9,
        params = params,
        defaultAdapterClass = BidMachineBannerAdapter::class.java,
        adapterMethodName = "onAdLoaded",
        adapterMethodArgs = eventHandler
    )
}
