/*
 * Adapts a PubMatic banner to the shared base adapter. The companion builds banner AdParams from
 * the network params before the superclass is constructed. init passes the view and extra data to
 * initAdapter and the ad adapter's data to the data collector. After the base onAdLoaded runs, the
 * adapter looks for a POBWebView inside the loaded view and reports it to webViewListener.
 */
package p.haeg.adnetworks

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.engine.adformat.AdFormat
import com.pubmatic.sdk.common.view.POBWebView

/**
 * The PubMatic Banner AdNetworkAdapter which registers the new Banner hook
 * and extract the WebView
 */
class PubMaticBannerAdapter(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams,
    PubMaticBannerAdapter.createAdParams(adNetworkParams),
    false
) {

    init {
        initAdapter(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
        dataCollector.setAdData(adNetworkParams.adAdapter?.adData())
    }

    companion object {
        fun createAdParams(adNetworkParams: AdNetworkParams): AdParams {
            return AdParams(
                AdParamsConfig(
                    adNetworkParams.adContext,
                    adNetworkParams.scope,
                    adNetworkParams.mediatorExtraData.adNetworkSdk,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.mediatorSdkName,
                    AdParamsExtras()))
        }
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        adView?.let {
            // The ad adapter's adViewInfo is replaced with a banner record only when the view and
            // extra data are non-null and the ad adapter is an AdAdapter.
            mediatorExtraData?.run {
                ((getAdNetworkParams().adAdapter as? AdAdapter<*>)?.run {
                    adViewInfo = AdViewInfo(it, null, AdFormat.BANNER, mediatorExtraData, this, getEventsHandler())
                })
            }
        }
    }

    private fun applyWebViewHook(banner: Any?) {
        banner?.run {
            // Skipped entirely when the POBWebView class is not available at runtime.
            if (ClassAvailability.isAvailable("com.pubmatic.sdk.common.view.POBWebView")) {
                ReflectionUtils.invoke(POBWebView::class.java, this, 0) { webView ->
                    webViewListener.onWebViewFound(webView)
                }
            }
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        adNetworkView?.run {
            val adView = this as? ViewGroup
            val hookApplied = (adView?.findAdView(arrayOf("com.pubmatic.sdk.common.view.POBWebView")) as? WebView)?.let {
                webViewListener.onWebViewFound(it)
                true
            }
            // Null or false means no WebView was found in the view tree, so the fallback hook is
            // tried on the same object. A null view reaches applyWebViewHook through the elvis and
            // does nothing there.
            if (hookApplied != true) {
                applyWebViewHook(this)
            }
        } ?: applyWebViewHook(adNetworkView)
    }
}
