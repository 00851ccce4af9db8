/*
 * Ties a GAM banner ad to the shared ad-network base. The companion builds the fixed banner
 * configuration that is passed to the base constructor, prepareAd loads the banner format config,
 * and bindAdView wraps the ad view, that config and the network adapter's extractor into a
 * BannerAdData.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/** GAM banner ad network handler. */
class GamBannerAdapter(adNetworkParams: AdNetworkParams) : BaseAdNetwork(
    adNetworkParams,
    buildNetworkParams(adNetworkParams),
    true
) {

    companion object {
        private fun buildNetworkParams(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                AdConfigBuilder(
                    adNetworkParams.f(),
                    adNetworkParams.a(),
                    AdSdk.GAM,
                    emptyList(),
                    adFormat = AdFormat.BANNER,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    mediatorAdapterVersion = adNetworkParams.i().d(),
                    adNetworkListener = AdEmptyListener()
                )
            )
        }
    }
    /**
     * Null until prepareAd runs; bindAdView uses whatever value is present at that moment.
     */
    private var gamBannerConfig: BannerConfig? = null

    init {
        setupAd(adNetworkParams.b(), adNetworkParams.i(), null)
    }


    private fun loadGamBannerConfig() {
        // The config is null if the GAM banner config is not a BannerConfig, including when it is
        // null.
        gamBannerConfig = ConfigManager.instance().getConfig(AdSdk.GAM, AdFormat.BANNER) as? BannerConfig
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Without mediator data nothing is bound and adHolder keeps its previous value.
        mediatorExtraData ?: return
        try {
            adHolder = BannerAdData(
                adHolder = adView,
                mediatorExtraData = mediatorExtraData,
                formatConfig = gamBannerConfig,
                adAdapter = networkAdapter.metaDataExtractor as AdAdapter<Any>,
                isBillable = networkAdapter.isBillable()
            )
        } catch (e: Exception) {
            // Reached when the extractor is null or not an AdAdapter, since the cast then throws;
            // adHolder stays unchanged.
            ErrorLogger.logError(e)
        }
    }

    override fun prepareAd() {
        super.prepareAd()
        loadGamBannerConfig()
    }

    /**
     * The data argument is not read; the result comes from the bound holder and is null when
     * nothing is bound or its data is not a JSONObject.
     */
    override fun parseData(data: Any): JSONObject? {
        adHolder?.adType?.let { displayController?.setLoader(it) }
        return adHolder?.dataHolder?.data as? JSONObject
    }

    override fun getAdData(adHolder: Any?, data: String?): Any? {
        return networkAdapter.metaDataExtractor?.data
    }

    override fun getViewOrNull(adHolder: Any?): Nothing? = null
}
