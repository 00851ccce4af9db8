/*
 * Supplies `CachedAdHolder` with a fetch target. For the GAM SDK this is a reflectively built
 * FrameLayout; otherwise it is the ad unit id. Sessions are built from the same params, and no ad
 * view is returned.
 */
package p.haeg.adnetworks

import android.widget.FrameLayout
import com.mibefen.sdk.engine.AdSdk

class AdNetworkAdapter(
    private val adNetworkParams: AdNetworkParams,
) : CachedAdHolder() {

    override fun fetchTarget(): Any? {
        return when (getNetworkParams().getAdConfig().getSdk()) {
            AdSdk.GAM -> createGamView()
            else -> getNetworkParams().getAdUnitId()
        }
    }

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createSession(): AdNetworkSession {
        return AdNetworkSession(getNetworkParams())
    }

    /**
     * Passes the ad unit id and 6 as constructor arguments through `ReflectionUtils`.
     */
    fun createGamView(): Any? = ReflectionUtils.createInstance(
        FrameLayout::class.java,
        getNetworkParams().getAdUnitId(),
        6
    )

    override fun fetchAdView(): Nothing? {
        return null
    }
}
