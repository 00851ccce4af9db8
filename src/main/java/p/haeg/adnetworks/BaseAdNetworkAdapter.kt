package p.haeg.adnetworks

import android.app.Activity

/**
 * The base of a network's inspector for full-screen ads: it keeps the ad's parameters and its
 * network's configuration, binds the ad object, and hears the ad's lifecycle (loaded, displayed,
 * its screen shown, configuration changed, destroyed). Written from its callers.
 */
abstract class BaseAdNetworkAdapter(
    private val adNetworkParams: AdNetworkParams,
    private val adNetworkConfig: AdNetworkConfig?,
    val isInitialized: Boolean,
) {
    fun adNetworkParams(): AdNetworkParams = adNetworkParams

    fun adNetworkConfig(): AdNetworkConfig? = adNetworkConfig

    /** The ad's event bus, on which the inspector publishes what it finds. */
    fun publisher(): EventBus = adNetworkParams.eventBus

    /** Binds the ad object the inspector works on, with what the mediator told of it. */
    fun setupAdWithEvents(adObject: Any?, mediatorExtraData: MediatorExtraData?) {
        bindAdObject(adObject, mediatorExtraData)
        startTracking()
    }

    abstract fun bindAdObject(adView: Any?, mediatorExtraData: MediatorExtraData?)

    open fun startTracking() = Unit

    open fun onAdLoaded(adNetworkView: Any?) = Unit

    open fun onAdDisplayed(adView: Any?) = Unit

    open fun onAdActivityDisplayed(activity: Activity?) = Unit

    open fun onConfigChanged() = Unit

    open fun destroy() = Unit
}
