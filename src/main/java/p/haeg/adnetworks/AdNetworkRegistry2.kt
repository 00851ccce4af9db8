package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

/** The ad networks registered with the engine, one adapter a network. Written from its callers. */
object AdNetworkRegistry2 {
    private val adapters = LinkedHashMap<AdSdk, AdNetworkAdapter2>()

    @Synchronized
    fun register(adapter: AdNetworkAdapter2) {
        adapters[adapter.adSdk] = adapter
    }

    @Synchronized
    fun getAdapters(): List<AdNetworkAdapter2> = adapters.values.toList()
}
