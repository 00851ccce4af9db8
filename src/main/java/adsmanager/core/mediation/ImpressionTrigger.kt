package adsmanager.core.mediation

import adsmanager.core.configuration.ImpressionTriggerConfig
import adsmanager.core.internal.DelayedHandle
import adsmanager.core.internal.DelayedRunner
import adsmanager.core.internal.MainThreadDelayedRunner
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Guards a single impression report: [claim] succeeds once until [reset], and a display-fallback
 * deadline is armed only when the [ImpressionTriggerConfig] enables it; a successful claim
 * cancels the deadline.
 */
internal class ImpressionTrigger(
    private val config: ImpressionTriggerConfig,
    private val delayedRunner: DelayedRunner = MainThreadDelayedRunner,
) {
    private val reported = AtomicBoolean(false)
    private var deadline: DelayedHandle? = null

    val usesRevenueCallback: Boolean get() = config.useRevenueCallback
    /**
     * The display fallback applies only when the revenue callback is in use.
     */
    val usesDisplayFallback: Boolean get() = usesRevenueCallback && config.displayFallbackEnabled

    fun armDeadline(action: () -> Unit) {
        // Re-arming replaces any pending deadline, so at most one is scheduled. With the fallback
        // disabled this still cancels the old one.
        cancelDeadline()
        if (!usesDisplayFallback) return
        deadline = delayedRunner.schedule(config.displayFallbackTimeoutMs, action)
    }

    fun claim(): Boolean {
        // compareAndSet lets exactly one caller win across threads. Losers leave the deadline
        // untouched.
        if (!reported.compareAndSet(false, true)) return false
        cancelDeadline()
        return true
    }

    fun cancelDeadline() {
        deadline?.cancel()
        deadline = null
    }

    fun reset() {
        // Reopens [claim] for the next report and drops any pending deadline.
        reported.set(false)
        cancelDeadline()
    }
}
