/*
 * Adapts a fixed AdNetworkParams to CachedAdHolder, giving its ad object as the target and an
 * AdLoaderFactory-built adapter as the session, with no listener.
 */
package p.haeg.adnetworks

internal class AdNetworkParamsWrapper(private val adNetworkParams: AdNetworkParams) :
    CachedAdHolder() {

    override fun createSession(): Adapter = AdLoaderFactory().create(getNetworkParams())

    override fun fetchTarget(): Any? {
        getNetworkParams().getSdkInfo().getSdkType()
        return getNetworkParams().getAdObject()
    }

    override fun getNetworkParams(): AdNetworkParams = adNetworkParams

    override fun getAdNetworkListener(): Nothing? = null
}
