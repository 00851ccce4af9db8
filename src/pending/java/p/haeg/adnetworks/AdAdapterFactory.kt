/*
 * Picks a banner adapter by useAdObject: AdMarkupLoader bound to adObject, or VungleAdAdapter
 * bound to adView, each held through a WeakReference. It attaches the adapter to the params, then
 * returns a JSON or HTML listener based on the adapter's dataType.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdAdapterFactory : AdapterFactory2 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener {

        val adapter: AdAdapter<*> =
            if (adNetworkParams.useAdObject) {
                AdMarkupLoader(AdFormat.BANNER).apply {
                    bindAdView(WeakReference(adNetworkParams.adObject))
                }
            } else {
                VungleAdAdapter(AdFormat.BANNER).apply {
                    bindAdView(WeakReference(adNetworkParams.adView))
                }
            }

        adNetworkParams.attachExtractor(adapter)

        // dataType is read right after binding. Any value other than JSON, including an
        // undetermined one, yields HtmlAdapter.
        return when (adapter.dataType) {
            AdDataType.JSON -> {
                JsonAdapter(adNetworkParams)
            }

            else -> {
                HtmlAdapter(adNetworkParams)
            }
        }

    }
}
