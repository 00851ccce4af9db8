package p.haeg.adnetworks

/** Builds the engine's listener of one ad from what a network's inspector found of it. Written from its callers. */
interface AdapterFactory2 {
    fun createAdapter(adNetworkParams: AdNetworkParams): AdListener2?
}
