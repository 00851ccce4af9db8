/*
 * Picks an interstitial adapter by the mediation flag and binds it weakly to the mediator ad or
 * the direct ad. It attaches that adapter to the params and returns a listener chosen by the
 * adapter's data type.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdapterSelector : AdapterFactory {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener {
        val mediatorAdAdapter: AdAdapter =
            if (adNetworkParams.isMediation) {
                MediatorAdAdapter(AdFormat.INTERSTITIAL)
                    .apply { bind(WeakReference(adNetworkParams.mediatorAd)) }
            } else {
                VungleAdAdapter(AdFormat.INTERSTITIAL)
                    .apply { bind(WeakReference(adNetworkParams.ad)) }
            }

        adNetworkParams.attachAdapter(mediatorAdAdapter)

        // Any data type other than JSON falls back to DefaultAdapter.
        return when (mediatorAdAdapter.dataType) {
            AdDataType.JSON -> JsonAdapter(adNetworkParams)
            else -> DefaultAdapter(adNetworkParams)
        }
    }

}
