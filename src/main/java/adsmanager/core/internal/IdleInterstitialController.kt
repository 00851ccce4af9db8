package adsmanager.core.internal

import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.IdlePlacement
import adsmanager.core.utils.WildLogger

/**
 * The idle-interstitial state machine.
 *
 * It counts only while the app is in the foreground. The count restarts on a placement change
 * ([configure]), a foreground change ([setInForeground]), an ad close ([onAdClosed]), [rearm] and
 * user input ([onUserInput]). Once the placement's idle time has passed, the placement is fired
 * unless something blocks it. If no ad is ready yet, the controller waits and checks again as soon
 * as [onAdReady] reports one.
 *
 * A refusal ([onRefused]) holds further attempts for [REFUSAL_HOLD_MS], unless the attempt was
 * superseded in the meantime by a placement change, a foreground change or user input. User input
 * lifts the hold.
 *
 * For placements that pause while touching, the count does not run while a touch is held
 * ([setTouching]). A touch held for [TOUCH_HOLD_MAX_MS] or longer is treated as ended, and the
 * release is logged.
 *
 * Time, timers, readiness and the fire callback are all injected.
 */
internal class IdleInterstitialController(
    private val clock: Clock,
    private val runner: DelayedRunner,
    private val isBlocked: () -> Boolean,
    private val isAdReady: (String) -> Boolean,
    private val fire: (String) -> Unit,
) {
    private companion object {
        // How long further attempts are held after a refusal.
        const val REFUSAL_HOLD_MS = 300_000L

        // How long a touch may pause the count before the release is assumed missed and
        // the touch is dropped (logged).
        const val TOUCH_HOLD_MAX_MS = 600_000L
    }

    private var placement: IdlePlacement? = null
    private var inForeground: Boolean = false
    private var touching: Boolean = false
    private var touchStartMs: Long = 0L
    private var countStartMs: Long = 0L
    private var waitingForAd: Boolean = false
    private var heldByRefusal: Boolean = false
    private var heldUntilMs: Long = 0L
    // Set on a placement change, foreground change and user input: a refusal of an attempt
    // made before that must not start a hold.
    private var attemptSuperseded: Boolean = false
    private var scheduled: DelayedHandle? = null

    fun configure(placement: IdlePlacement?) {
        if (placement == this.placement) return
        this.placement = placement
        // setTouching ignores placements that do not pause, so a leftover touch could not be
        // released and would stall checks.
        if (placement == null || !placement.pausesWhileTouching) touching = false
        heldByRefusal = false
        attemptSuperseded = true
        restartCount()
    }

    fun isEnabled(): Boolean = placement != null

    /** Foreground gating. */
    fun setInForeground(inForeground: Boolean) {
        if (inForeground == this.inForeground) return
        this.inForeground = inForeground
        // A release may never arrive across a foreground change, so any touch is dropped.
        touching = false
        heldByRefusal = false
        attemptSuperseded = true
        restartCount()
    }

    /** Live touch state, only used by placements that pause while touching. */
    fun setTouching(touching: Boolean) {
        val p = placement ?: return
        if (!p.pausesWhileTouching) return
        if (touching && this.touching) {
            // A repeated press restarts the touch timer.
            touchStartMs = clock.nowMs()
            return
        }
        if (touching == this.touching) return
        this.touching = touching
        if (touching) {
            touchStartMs = clock.nowMs()
        }
        onUserInput()
    }

    /**
     * User input: restarts the count, supersedes a pending attempt and lifts a refusal hold
     * or a wait for an ad.
     */
    fun onUserInput() {
        countStartMs = clock.nowMs()
        attemptSuperseded = true
        // Otherwise the pending check still runs at its old time, finds the count not yet elapsed
        // and reschedules itself.
        if (waitingForAd || heldByRefusal) {
            waitingForAd = false
            heldByRefusal = false
            scheduleCheck()
        }
    }

    /** The ad was closed: lift any hold and count again from now. */
    fun onAdClosed() {
        heldByRefusal = false
        restartCount()
    }

    /** The fired attempt was refused: hold for [REFUSAL_HOLD_MS] unless it was superseded. */
    fun onRefused() {
        // The refused attempt came before a newer placement, foreground change or input, so it
        // starts no hold.
        if (attemptSuperseded) return
        heldByRefusal = true
        heldUntilMs = clock.nowMs() + REFUSAL_HOLD_MS
        scheduleCheck()
    }

    /** An ad became ready: check at once if the count is waiting for one. */
    fun onAdReady() {
        if (waitingForAd && placement != null && inForeground) {
            cancelScheduled()
            scheduled = runner.schedule(0L) { check() }
        }
    }

    /** Restarts the count from now. */
    fun rearm() {
        restartCount()
    }

    private fun cancelScheduled() {
        scheduled?.cancel()
        scheduled = null
    }

    private fun restartCount() {
        waitingForAd = false
        countStartMs = clock.nowMs()
        scheduleCheck()
    }

    private fun scheduleCheck() {
        cancelScheduled()
        val p = placement ?: return
        if (!inForeground) return
        // For example, idleSeconds 30 with a count started 10_000 ms ago gives a delay of 20_000
        // ms; a passed deadline gives 0, so the check runs at once.
        val delay = when {
            heldByRefusal -> (heldUntilMs - clock.nowMs()).coerceAtLeast(0)
            // While waiting for an ad, a full idle period is only a fallback re-check; onAdReady
            // normally runs the check sooner.
            waitingForAd -> p.idleSeconds * 1_000L
            else -> (p.idleSeconds * 1_000L + countStartMs - clock.nowMs()).coerceAtLeast(0)
        }
        scheduled = runner.schedule(delay) { check() }
    }

    private fun check() {
        scheduled = null
        val p = placement ?: return
        if (!inForeground) return
        // While a touch is held, every check moves the count start to now, so the count cannot
        // elapse until the touch ends or is dropped.
        if (touching) {
            val held = clock.nowMs() - touchStartMs
            if (held < TOUCH_HOLD_MAX_MS) {
                countStartMs = clock.nowMs()
                scheduleCheck()
            } else {
                touching = false
                countStartMs = clock.nowMs()
                WildLogger.log(
                    "[Show] idle released from a touch that never ended held_ms=$held",
                    LogLevel.WARNING,
                )
                scheduleCheck()
            }
            return
        }
        if (heldByRefusal) {
            if (clock.nowMs() < heldUntilMs) {
                scheduleCheck()
                return
            }
            heldByRefusal = false
        }
        // Once waiting for an ad, the idle time has already passed and is not counted again.
        if (!waitingForAd && clock.nowMs() - countStartMs < p.idleSeconds * 1_000L) {
            scheduleCheck()
            return
        }
        // A blocked attempt is not retried early; a full idle period is counted again.
        if (isBlocked()) { // blocked: start a fresh wait
            restartCount()
            return
        }
        if (!isAdReady(p.placementId)) {
            waitingForAd = true // nothing loaded: attempt the moment something loads
            scheduleCheck()
            return
        }
        // Restarting before fire makes the next attempt wait a full idle period. Clearing the flag
        // before fire lets a refusal reported from inside fire still start a hold.
        restartCount()
        attemptSuperseded = false // a refusal of this attempt may start a hold
        fire(p.placementId)
    }
}
