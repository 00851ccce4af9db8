package p.haeg.adnetworks

/** The configuration a network's inspector starts with: its network's details. Written from its callers. */
class AdNetworkConfig(val details: AdNetworkDetails?) {
    fun details(): AdNetworkDetails? = details
}
