package adsmanager.core.mediation.mibefen

import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.mediation.CreativeObserver
import adsmanager.core.mediation.CreativeVerdict
import adsmanager.core.mediation.ICreativeGuard
import adsmanager.core.utils.WildLogger

/**
 * [ICreativeGuard] backed by the App Harbr SDK, driven only through [IMibeFenBridge].
 *
 * Bridge calls must run on the main thread: [watchBanner] and [unwatch] are posted there via
 * [onMain], while [watchFullScreen] and [verdict] are refused off the main thread and return their
 * fail-safe value.
 *
 * Every bridge call sits inside [guarded], which catches any [Throwable]: a failure is logged and
 * expressed as the fail-safe value, keeping mediation alive.
 *
 * @param bridge The App Harbr SDK boundary.
 * @param onMain Runs a block on the main thread, posting it there when the caller is off it.
 * @param isMainThread Whether the current thread is the main thread.
 * @param adTypes The ad formats this guard monitors.
 * @param loadDeadlineMs The load deadline in milliseconds.
 */
internal class MibeFenCreativeGuard(
    private val bridge: IMibeFenBridge,
    private val onMain: (() -> Unit) -> Unit,
    private val isMainThread: () -> Boolean,
    private val adTypes: Set<AdType> = AdType.entries.toSet(),
    override val loadDeadlineMs: Long = 1_000,
) : ICreativeGuard {

    /**
     * An ad type outside adTypes is not monitored; the default covers every AdType entry.
     */
    override fun monitors(adType: AdType): Boolean = adType in adTypes

    override fun watchBanner(
        adView: Any,
        adUnitId: String,
        listener: Any,
        observer: CreativeObserver,
    ) {
        // Nothing is returned, so the call can be posted rather than refused; the bridge call may
        // run after this method returns.
        onMain {
            guarded("watch", AdType.BANNER, adUnitId, fallback = Unit) {
                bridge.watchBanner(adView, adUnitId, listener, MainThreadCreativeObserver(observer, onMain))
            }
        }
    }

    // Off the main thread the call is refused and the publisher's listener is returned unchanged.
    override fun watchFullScreen(
        adType: AdType,
        adObject: Any,
        adUnitId: String,
        listener: Any,
        observer: CreativeObserver,
    ): Any {
        // A listener must be returned synchronously, so this call cannot be posted; a refusal
        // hands back the publisher's listener unchanged.
        if (!onMainThread("watch", adType, adUnitId)) return listener
        return guarded("watch", adType, adUnitId, fallback = listener) {
            bridge.watchFullScreen(adType, adObject, adUnitId, listener, MainThreadCreativeObserver(observer, onMain))
        }
    }

    override fun unwatch(adType: AdType, adObject: Any) {
        // Posted like watchBanner; no ad unit is known here, so the log line omits ad_unit.
        onMain {
            guarded("unwatch", adType, null, fallback = Unit) {
                bridge.unwatch(adType, adObject)
            }
        }
    }

    // Off the main thread the call is refused and the fail-safe CLEAR is returned.
    override fun verdict(adType: AdType, adObject: Any): CreativeVerdict {
        // A verdict is needed now, so it is refused rather than posted.
        if (!onMainThread("verdict", adType, adUnitId = null)) return CreativeVerdict.CLEAR
        return guarded("verdict", adType, adUnitId = null, fallback = CreativeVerdict.CLEAR) {
            bridge.verdict(adType, adObject)
        }
    }

    /**
     * Runs a bridge call [block] defended by the fail-safe contract: any [Throwable] is logged
     * (with the ad type and, when known, the ad unit) and returned as the caller-chosen [fallback],
     * so mediation always proceeds.
     */
    private inline fun <T> guarded(
        call: String,
        adType: AdType,
        adUnitId: String?,
        fallback: T,
        block: () -> T,
    ): T = try {
        // Throwable, not just Exception, so Errors raised inside the SDK also become the fallback.
        block()
    } catch (t: Throwable) {
        // E.g. "abc" gives " ad_unit=abc"; null gives an empty suffix.
        val unit = adUnitId?.let { " ad_unit=$it" }.orEmpty()
        WildLogger.log(
            message = "[Mediation] mibefen call failed call=$call ad_type=$adType$unit",
            level = LogLevel.WARNING,
            throwable = t,
        )
        fallback
    }

    /**
     * Checks that a bridge call runs on the main thread. Off the main thread the refusal of [call]
     * is logged and nothing is run.
     *
     * @return `true` when the caller is on the main thread, `false` when the call was refused.
     */
    private fun onMainThread(call: String, adType: AdType, adUnitId: String?): Boolean {
        if (isMainThread()) return true
        val unit = adUnitId?.let { " ad_unit=$it" }.orEmpty()
        WildLogger.log(
            message = "[Mediation] mibefen call refused off the main thread call=$call ad_type=$adType$unit",
            level = LogLevel.WARNING,
        )
        return false
    }
}
