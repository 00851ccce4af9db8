/*
 * Supplies Facebook banner data as HTML content of the MRAID data type. The banner config is read
 * from ConfigManager at construction and again on reload. updateAdView builds bannerJson from the
 * ad view and that config, and the getters read the content type, request id and markup from the
 * JSON until clear drops it.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

class FacebookBannerAdData(private val mediationSdk: AdSdk) : AdAdapter<Any>() {

    private var config: FacebookBannerConfig? = null
    private var bannerJson: JSONObject? = null

    init {
        // The config stays null if the stored config is missing or of another type.
        loadConfig()
    }

    override fun updateAdView(adView: WeakReference<Any>) {
        // With no config, bannerJson keeps whatever value it had before.
        config?.let {
            // The params supply the remaining inputs, including a value taken from the mediation
            // SDK for the banner format.
            bannerJson = NativeAdDataFactory.create(
                AdDataKey.FACEBOOK_BANNER_JSON,
                adView.get(),
                it.params.getMe(),
                it.params.getKeys(),
                it.params.getActualMd(mediationSdk, AdFormat.BANNER),
            )
        }
    }

    override fun reload() {
        loadConfig()
    }

    override fun getDataType(): AdDataType {
        return AdDataType.MRAID
    }

    override fun getRenderType(): AdContentType {
        return AdContentType.HTML
    }

    override fun getContentType(): String {
        // This returns an empty string both before any JSON exists and when the "ct" key is
        // absent.
        return bannerJson?.optString("ct") ?: ""
    }

    override fun getRequestId(): String? {
        // Null means no JSON has been built yet or it was cleared; an absent key gives an empty
        // string instead.
        return bannerJson?.optString("request_id")
    }

    override fun getMarkup(): String? {
        return bannerJson?.optString("markup")
    }

    override fun clear() {
        bannerJson = null
    }


    override fun getData(): JSONObject? {
        return bannerJson
    }

    private fun loadConfig() {
        config = ConfigManager.current().getConfig(
            AdSdk.FACEBOOK,
            AdFormat.BANNER
        ) as? FacebookBannerConfig
    }
}
