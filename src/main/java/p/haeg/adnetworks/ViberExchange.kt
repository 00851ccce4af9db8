package p.haeg.adnetworks

import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol

/** The SDK's own exchange (Viber Exchange), registered with the engine at its start: its adapter's version when present. */
class ViberExchange : AdQualityAdNetworkProtocol {
    override val adNetworkVersion: String
        get() = runSafely { Class.forName(ADAPTER_CLASS).`package`?.implementationVersion }.orEmpty()

    companion object {
        const val ADAPTER_CLASS = "com.mibefen.adapter.vx.MibeFenVXAdapter"
    }
}
