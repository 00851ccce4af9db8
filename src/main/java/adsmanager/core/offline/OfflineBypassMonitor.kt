package adsmanager.core.offline

import adsmanager.core.api.IOfflineBypassListener
import adsmanager.core.api.LogLevel
import adsmanager.core.api.OfflineBypassStatus
import adsmanager.core.configuration.IConfigObserver
import adsmanager.core.configuration.OfflineBypassConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.DelayedHandle
import adsmanager.core.internal.DelayedRunner
import adsmanager.core.utils.WildLogger
import kotlin.math.max

/**
 * Watches the connectivity signals and keeps the offline-bypass verdict current.
 *
 * The signals are only watched while the feature is enabled. Ad events, listener changes and
 * listener deliveries are posted to [runner].
 */
internal class OfflineBypassMonitor(
    private val readConnectors: () -> ConnectorSnapshot,
    private val isPayingUser: () -> Boolean,
    private val runner: DelayedRunner,
    private val signals: ConnectivitySignals,
    private val popup: BlockingPopup = NoBlockingPopup,
    private val onVerdictChanged: (OfflineBypassStatus, OfflineBypassConfig) -> Unit = { _, _ -> },
) : IConfigObserver {

    @Volatile private var config: OfflineBypassConfig = OfflineBypassConfig()

    // All fields null: every connector reads as on, so the rule never counts this snapshot as
    // bypassing.
    private val unreadable = ConnectorSnapshot(null, null, null, null)

    /** Last verdict actually reported. Null until the first report. */
    @Volatile private var lastReported: OfflineBypassStatus? = null

    @Volatile private var listener: IOfflineBypassListener? = null

    /** Pending grace timer. There is only the one. */
    private var pending: DelayedHandle? = null

    /** Trigger of the first signal since the pending timer was started. */
    private var pendingTrigger: String? = null

    private var watching = false

    /** Whether a full-screen ad is on screen. */
    private var adsOnScreen = 0

    /** Whether the popup is currently shown. */
    private var popupUp = false

    /** Whether the popup was paused for a full-screen ad. */
    private var popupPaused = false

    /** Called when a connectivity signal fires; reports after the grace period. */
    fun onSignal(trigger: String) {
        if (!config.enabled) return
        scheduleReport(trigger)
    }

    /** Reads the present state. */
    fun currentStatus(): OfflineBypassStatus = evaluate(trigger = "query")

    private fun evaluate(trigger: String): OfflineBypassStatus {
        // When disabled, the status is never bypassing and reports every connector as on.
        if (!config.enabled) return OfflineBypassStatus(false, false, true, true, true, trigger)
        val conn = try {
            readConnectors()
        } catch (t: Throwable) {
            // Count a connector it could not read as on.
            WildLogger.log("[Show] offline_bypass could not read the connectors, counting them as on", LogLevel.WARNING, t)
            unreadable
        }
        val bypassing = OfflineBypassRule.isBypassing(conn, config, isPayingUser())
        return OfflineBypassStatus(
            isBypassing = bypassing,
            airplaneMode = conn.airplaneMode == true,
            wifiEnabled = conn.wifiEnabled != false,
            mobileDataEnabled = conn.mobileDataEnabled != false,
            hasActiveNetwork = conn.hasActiveNetwork != false,
            trigger = trigger,
        )
    }

    private fun scheduleReport(trigger: String) {
        // The first trigger since the timer started is the one reported.
        val first = pendingTrigger ?: trigger
        pendingTrigger = first
        pending?.cancel()
        // The grace is at least one second: a graceSeconds of 0 or less waits 1000 ms, and 5 waits
        // 5000 ms. Each new signal cancels and restarts the timer, so only a quiet period produces
        // a report.
        pending = runner.schedule(max(1, config.graceSeconds) * 1000L) {
            pending = null
            pendingTrigger = null
            report(first)
        }
    }

    private fun cancelPending() {
        pending?.cancel()
        pending = null
        pendingTrigger = null
    }

    private fun report(trigger: String) {
        val status = evaluate(trigger)
        val reported = lastReported
        // Only a change of isBypassing is reported. Before the first report the verdict counts as
        // not bypassing, so a first non-bypassing result reports nothing and lastReported stays
        // null.
        if (status.isBypassing == (reported?.isBypassing ?: false)) return
        // Set before syncPopup, which reads lastReported to decide on the popup.
        lastReported = status
        onVerdictChanged(status, config)
        deliver(status)
        syncPopup()
    }

    /** Shows or hides the popup to match the config and the last reported verdict. */
    private fun syncPopup() {
        val show = config.enabled &&
            config.showBlockingPopup &&
            lastReported?.isBypassing == true
        if (show) {
            // While a full-screen ad is on screen, nobody covers the ad.
            if (adsOnScreen > 0) return
            popupUp = true; popupPaused = false
            popup.show(config)
            return
        }
        // A popup that was paused for an ad is hidden too.
        if (popupUp || popupPaused) {
            popupUp = false; popupPaused = false
            popup.hide()
        }
    }

    private fun deliver(status: OfflineBypassStatus) {
        val capturedListener = listener ?: return
        // The listener is captured now, so a later setListener does not redirect this delivery.
        runner.post {
            // A listener that throws is logged, not propagated.
            try {
                capturedListener.onOfflineBypassChanged(status)
            } catch (t: Throwable) {
                WildLogger.log("[Show] offline_bypass the game's listener threw", LogLevel.ERROR, t)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        val previous = config
        // The previous config is kept to compare which settings changed.
        config = newConfig.offlineBypassConfig.withPopupWordsOrDefaults()
        when {
            // Popup-only changes skip a new signal; the syncPopup below applies them.
            config.enabled && watching && changesTheVerdict(previous, config) -> onSignal("config")
            config.enabled && !watching -> {
                watching = true
                signals.start { t -> onSignal(t) }
                onSignal("config")
            }
            !config.enabled && watching -> {
                // Switching off also drops any report still waiting on the timer.
                watching = false
                signals.stop()
                cancelPending()
                // Evaluating while disabled gives not bypassing, so a bypassing verdict is
                // reported as ended at once.
                report("config")
            }
        }
        // Runs on every config change, so popup settings take effect without waiting for a report.
        syncPopup()
    }

    /** Whether the change touches a setting the verdict depends on. */
    private fun changesTheVerdict(
        before: OfflineBypassConfig,
        after: OfflineBypassConfig,
    ): Boolean = before.enabled != after.enabled ||
        before.includePayingUsers != after.includePayingUsers ||
        before.graceSeconds != after.graceSeconds ||
        before.internetOnly != after.internetOnly

    fun onForeground() {
        runner.post { onSignal("foreground"); syncPopup() }
    }

    fun onFullScreenAdStarted() {
        // A full-screen ad pauses a shown popup instead of being covered by it.
        runner.post { adsOnScreen += 1; if (popupUp) { popupUp = false; popupPaused = true; popup.pause() } }
    }

    fun onFullScreenAdEnded() {
        // Kept at zero or more if an end arrives without a matching start.
        runner.post { adsOnScreen = (adsOnScreen - 1).coerceAtLeast(0); syncPopup() }
    }

    fun setListener(listener: IOfflineBypassListener?) {
        runner.post { applyListener(listener) }
    }

    private fun applyListener(listener: IOfflineBypassListener?) {
        this.listener = listener
        // A new listener gets the last reported verdict, but only while it says bypassing.
        val replay = lastReported ?: return
        // A null listener only clears the current one.
        if (listener != null && replay.isBypassing) {
            deliver(replay.copy(trigger = "listener"))
        }
    }
}
