/*
 * Adapts a Prebid interstitial ad to the shared ad network adapter, with its network details fixed
 * when the adapter is built. A PlayerConfigProvider made from the same params answers the player
 * config and ad config queries, and is released after the base class is destroyed. When an ad
 * loads, the base class gets a view wrapped from the params. A WebView is then made from the raw
 * loaded view and attached to the container, but only when the ad config has network details.
 */
package p.haeg.adapter

import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidInterstitialAdapter(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter(
    adNetworkParams,
    AdNetworkConfig(
        AdNetworkDetails(
            sdk = adNetworkParams.adNetworkSdk(),
            mediatorSdkVersion = adNetworkParams.mediatorSdkVersion(),
            adSdk = AdSdk.PREBID,
            adNetworkRequiredClasses = listOf("com.google.android.gms.ads.AdActivity"),
            adFormat = AdFormat.INTERSTITIAL,
            prebidSdkType = adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkSdkVersion = adNetworkParams.adNetworkInfo().sdkVersion(),
            adFormatExtras = AdFormatExtras()
        )
    ),
    false
), PlayerConfigSource {
    val resolver = PlayerConfigProvider(adNetworkParams)

    init {
        initAdNetwork(adNetworkParams.adInstance(), adNetworkParams.adNetworkInfo(), null)
        // Metadata is set once here, and is null when the params have no metadata extractor.
        callbacks.setAdMetadata(adNetworkParams.metaDataExtractor()?.extractMetaData())
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return resolver.playerConfig(adDataType, playerConfigOwner)
    }

    override fun destroy() {
        super.destroy()
        releaseResolver()
    }

    override fun getAdConfig(): AdDetails {
        return resolver.adConfig()
    }



    fun releaseResolver() {
        resolver.release()
    }



    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base class gets the wrapped params view; the raw adNetworkView only goes to the
        // factory below.
        super.onAdLoaded(AdViewHelper.wrap(adNetworkParams))
        // The WebView step is skipped entirely when adNetworksDetails() returns null.
        getAdConfig().adNetworksDetails()?.let {
            AdViewFactory.create(
                AdViewType.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.vastMD,
            ) {
                adContainer.attachWebView(it)
            }
        }
    }

    override fun updateBidding(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // This replaces any earlier renderer, and sets it to null when the params give no in-app
        // bidding. The extractor must be a PrebidMetaDataExtractor or the cast throws.
        adRenderer = adNetworkParams.inAppBidding()?.let { inAppBidding ->
            AdRenderer(
                inAppBidding,
                networkConfig()?.adNetworkDetails()?.adNetworkRequiredClasses(),
                adNetworkParams.metaDataExtractor() as PrebidMetaDataExtractor,
                mediatorExtraData,
                AdCategory.INTERSTITIAL_VAST,
                eventDispatcher()
            )
        }
    }

    override fun attachView(view: Any?) {
        bindView(view)
    }
}
