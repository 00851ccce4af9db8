package p.haeg.adnetworks

import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk

class ViberExchangeAdapter3 : AdNetworkAdapter2() {

    override fun getSdk(): AdSdk = AdSdk.VIBER_EXCHANGE

    /**
     * Availability is decided by the presence of the adapter class name alone.
     */
    override fun getIsSdkAvailable(): Boolean =
        isPresent("com.mibefen.adapter.vx.MibeFenVXAdapter")

    /**
     * Returns "" when no protocol is registered for VIBER_EXCHANGE.
     */
    override fun getSdkVersion(): String =
        (AdQualityManager2.adSdkProtocols[getSdk()] as AdQualityAdNetworkProtocol?)?.adNetworkVersion ?: ""
}
