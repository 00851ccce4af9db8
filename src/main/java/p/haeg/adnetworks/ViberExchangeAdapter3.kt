/*
 * Reports the Viber Exchange adapter as available when its class is present, and gives its version
 * from the protocol map, or an empty string when there is no entry.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

class ViberExchangeAdapter3 : AdNetworkAdapter2() {

    override val adSdk: AdSdk = AdSdk.VIBER_EXCHANGE

    override fun isAvailable(): Boolean =
        ClassAvailability.isClassAvailable("com.mibefen.adapter.vx.MibeFenVXAdapter")

    override val sdkVersion: String get() =
        AdQualityManager2.adSdkProtocols[adSdk]?.adNetworkVersion ?: ""
}
