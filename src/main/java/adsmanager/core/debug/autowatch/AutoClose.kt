package adsmanager.core.debug.autowatch

import adsmanager.core.WildlifeAdsManager
import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

/**
 * Facade for the auto-close engine: owns the single live [AdHocCloser] and exposes
 * [setEnabled]/[startIfEnabled]/[restart]/[isRunning].
 */
object AutoClose {

    /**
     * Null whenever the engine is stopped; start only builds a closer while this is null, so at
     * most one runs.
     */
    private var closer: AdHocCloser? = null

    /** The [WildlifeAdsManager] bound by the most recent [setEnabled] or [startIfEnabled] call. */
    private var manager: WildlifeAdsManager? = null

    /** Creates and starts an [AdHocCloser]; no-op without a bound manager or while one is live. */
    private fun start(context: Context) {
        val manager = manager ?: return
        if (closer != null) return
        CloseSettings.apply(context)
        // Debug activity remembered while no ad is on screen, compared against the current one.
        var lastDebugActivity = WeakReference<Activity>(null)

        // The weak reference lets the remembered activity be collected. The foreground check stays
        // false until a wait with no ad on screen records a debug activity, and while another is
        // current.
        val closer = AdHocCloser(
            isShowingFullScreenAd = manager::isShowingFullScreenAd,
            gameInFront = {
                val activity = lastDebugActivity.get()
                activity != null && manager.currentDebugActivity() === activity
            },
            reportDir = context.getExternalFilesDir(null),
            onNoAd = {
                val activity = manager.currentDebugActivity()
                if (activity != null) lastDebugActivity = WeakReference(activity)
            },
        )
        closer.start()
        // Stored only after start() returns, so a throwing start leaves this null.
        this.closer = closer
    }

    /** Stops the live [AdHocCloser], if any, and clears it. */
    private fun stop() {
        closer?.stop()
        closer = null
    }

    /** True while the live [AdHocCloser] is running. */
    val isRunning: Boolean get() = closer?.isRunning() == true

    /** Stops the live [AdHocCloser] (if any) without clearing the current [manager]. */
    internal fun pauseForAutoWatch() = stop()

    /** Restarts the engine (stop + start) when one is already live; no-op otherwise. */
    fun restart(context: Context) {
        // Never turns on an engine that is not live.
        if (closer == null) return
        stop()
        start(context)
    }

    /** Persists the auto-close toggle and starts or stops the engine to match. */
    fun setEnabled(manager: WildlifeAdsManager, context: Context, enabled: Boolean) {
        this.manager = manager
        CloseSettings.setAutoCloseEnabled(context, enabled)
        if (enabled) {
            start(context)
        } else {
            stop()
        }
    }

    /**
     * Reads the launch extras of the manager's current debug activity and starts the engine
     * when auto-close is enabled.
     */
    fun startIfEnabled(manager: WildlifeAdsManager) {
        this.manager = manager
        // Without a current debug activity the manager stays bound, but nothing is read or
        // started.
        val activity = manager.currentDebugActivity() ?: return
        CloseSettings.readLaunchExtras(activity.intent)
        if (CloseSettings.isAutoCloseEnabled(activity)) {
            start(activity)
        }
    }

}
