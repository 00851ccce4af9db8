package adsmanager.core.mediation

import adsmanager.core.api.AdType

/**
 * Creative guard that screens loaded ad creatives.
 */
public interface ICreativeGuard {
    /** The format is monitored by this guard. Defaults to `true`. */
    public fun monitors(adType: AdType): Boolean = true

    /** Judgment for a cached ad object. */
    public fun verdict(adType: AdType, adObject: Any): CreativeVerdict

    /** Stops watching [adObject] and releases its guard resources. */
    public fun unwatch(adType: AdType, adObject: Any)

    /** Per-load screen deadline (ms). */
    public val loadDeadlineMs: Long
        get() = 1000L

    /** Registers [observer] on the banner [adView]. */
    public fun watchBanner(adView: Any, adUnitId: String, listener: Any, observer: CreativeObserver)

    /**
     * Wraps [listener] for the full-screen [adObject], returning the object to register with the SDK.
     * [observer] witnesses the open.
     */
    public fun watchFullScreen(adType: AdType, adObject: Any, adUnitId: String, listener: Any, observer: CreativeObserver): Any
}
