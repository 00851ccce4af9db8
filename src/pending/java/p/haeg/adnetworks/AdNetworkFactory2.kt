/*
 * Builds an ad listener for a network by loading an adapter through AdLoader, storing it on the
 * params and starting it. It returns a wrapper built from the same params, whether or not loading
 * produced an adapter.
 */
package p.haeg.adnetworks

import java.lang.ref.WeakReference

class AdNetworkFactory2: AdapterFactory2 {
    override fun create(
        adNetworkParams: AdNetworkParams
    ): AdListener2 {
        val adLoader = AdLoader(adNetworkParams)

        // The context is held weakly so the loader does not keep it alive.
        adLoader.setContextRef(WeakReference(adNetworkParams.context))

        val impl = adLoader.load()

        adNetworkParams.adapter = impl

        impl?.start()

        val adWrapper = AdWrapper(adNetworkParams)

        return adWrapper
    }

}
