package adsmanager.core.mediation.mibefen

import adsmanager.core.api.AdType
import adsmanager.core.mediation.CreativeObserver
import adsmanager.core.mediation.CreativeVerdict
import android.content.Context

/**
 * The App Harbr SDK boundary: [MibeFenCreativeGuard] drives App Harbr only through this
 * interface. [MibeFenSupport] discovers the implementation via a `ServiceLoader`.
 */
internal interface IMibeFenBridge {
    /**
     * Initializes the App Harbr SDK.
     *
     * @param context Application context.
     * @param settings The API key, the debugging flag, the mute-ads flag, and the debug-mode
     * [MibeFenInitSettings.debugBlockDomains].
     * @param onComplete Invoked with the [MibeFenInitResult].
     */
    fun initialize(context: Context, settings: MibeFenInitSettings, onComplete: (MibeFenInitResult) -> Unit)

    /**
     * Launches the App Harbr integration dashboard.
     */
    fun launchIntegrationDashboard()

    /** The App Harbr SDK's version. */
    val sdkVersion: String

    /**
     * Watches a full-screen ad via App Harbr for [adType].
     *
     * @param adType The ad type.
     * @param adObject The ad object.
     * @param adUnitId The ad unit, forwarded to App Harbr.
     * @param publisherListener The integrator's existing listener.
     * @param observer The [CreativeObserver] App Harbr reports to.
     * @return The listener to use.
     */
    fun watchFullScreen(
        adType: AdType,
        adObject: Any,
        adUnitId: String,
        publisherListener: Any,
        observer: CreativeObserver,
    ): Any

    /**
     * Watches a banner via App Harbr.
     *
     * @param adView The banner view.
     * @param adUnitId The ad unit.
     * @param publisherListener The integrator's existing listener.
     * @param observer The [CreativeObserver] App Harbr reports to.
     */
    fun watchBanner(adView: Any, adUnitId: String, publisherListener: Any, observer: CreativeObserver)

    /**
     * Stops App Harbr observation for the ad object.
     *
     * @param adType The ad type whose unwatch entry point to call.
     * @param adObject The ad object being unwatched.
     */
    fun unwatch(adType: AdType, adObject: Any)

    /**
     * Returns App Harbr's verdict for [adObject].
     *
     * @param adType The ad type.
     * @param adObject The ad object being queried.
     */
    fun verdict(adType: AdType, adObject: Any): CreativeVerdict
}
