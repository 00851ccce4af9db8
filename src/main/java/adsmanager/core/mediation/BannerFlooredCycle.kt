package adsmanager.core.mediation

import adsmanager.core.api.AdError
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.BannerBidFloorConfig
import adsmanager.core.debug.BannerBidFloorDebugSnapshot
import adsmanager.core.debug.BannerFlooredAttempt
import adsmanager.core.internal.BannerBidFloor
import adsmanager.core.internal.BannerBidFloorCalculator
import adsmanager.core.utils.WildLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Per-manager controller for the banner bid-floor (dynamic-floor) feature.
 *
 * A floored load is scheduled after a main-inventory impression was paid ([onMainImpressionPaid])
 * or by the idle-retry timer. While the floored creative is on screen it covers the main creative
 * for the configured display time. The cover ends when the display time elapses, when a
 * main-inventory impression is displayed under it ([onMainCreativeDisplayed]), or when the floored
 * creative is blocked ([onFlooredCreativeBlocked]).
 *
 * All public entry points are called from the main thread. [snapshot] may read from a background
 * thread, so the model is kept in an immutable [State] published through one `@Volatile`
 * reference; each mutation builds a fresh [State]. Coroutine bodies hop back to the main thread via
 * `withContext(Dispatchers.Main)` before mutating.
 *
 * The ad units themselves live in [IWildBannerAd]; "now" and the events below come from the owner.
 */
internal class BannerFlooredCycle(
    private val ad: IWildBannerAd,
    private val calculator: BannerBidFloorCalculator,
    private val config: () -> BannerBidFloorConfig,
    private val hostBlocker: () -> String?,
    private val scope: CoroutineScope,
    private val placementId: String,
    private val events: Events,
    private val clock: () -> Long = System::currentTimeMillis,
) {

    /** What the cycle reports to its owner. */
    interface Events {
        /** The floored creative filled and is shown. */
        fun onFlooredShown(adInfo: WildAdInfo, floorParams: Map<String, String>)
        /**
         * The floorParams were taken before the failure cleared the floor.
         */
        fun onFlooredLoadFailed(error: AdError, floorParams: Map<String, String>)
        /** The floored creative left the screen. */
        fun onCoverEnded()
    }

    /** What caused the attempt — used for logs and the debug view. */
    enum class Trigger { TIMER, IMPRESSION }

    /**
     * Immutable snapshot of the cycle model, stored in one `@Volatile` reference. Every mutation
     * builds a fresh instance, so readers on other threads may see an older state but never a
     * torn one. All times are [clock] values.
     */
    private data class State(
        /** Trigger of the pending scheduled attempt; null = nothing scheduled. */
        val scheduled: Trigger? = null,
        /** When the pending attempt fires; null when nothing is scheduled. */
        val nextTryAtMillis: Long? = null,
        /** Failed loads since the last success; cleared when no floor can be calculated. */
        val retryCount: Int = 0,
        /** Parameters of the current floored load; cleared when the cover ends. */
        val floor: BannerBidFloor? = null,
        /** When the floored creative was shown. */
        val shownAtMillis: Long? = null,
        /** How the last load resolved — [snapshot] only. */
        val lastAttempt: BannerFlooredAttempt? = null,
    )

    @Volatile private var state = State()

    /** Pending scheduled attempt (main-thread only). */
    private var nextTryJob: Job? = null

    /** Armed display-time job (main-thread only). */
    internal var coverJob: Job? = null

    /**
     * Set by [reset] with `resumeRetry`; [onHostAvailable] then re-arms the retry timer. Cleared
     * whenever an attempt is scheduled.
     */
    private var retryOnResume = false

    /** Analytics attached to the floored-unit events; empty when no floor is set. */
    private fun analyticsParams(adUnitId: String): Map<String, String> {
        // Without a floor there is nothing to report, so the events get an empty map.
        val floor = state.floor ?: return emptyMap()
        val config = config()
        return mapOf(
            "provider_placement_id" to adUnitId,
            "bid_floor" to floor.bidFloor.toString(),
            "bid_floor_base_ecpm_value" to floor.baseEcpm.toString(),
            "bid_floor_base_ecpm_calculation" to floor.base.analyticsValue,
            "bid_floor_dynamic_gain" to config.gain.toString(),
            "bid_floor_dynamic_decay" to config.decay.toString(),
            "bid_floor_dynamic_max_retries" to config.maxRetries.toString(),
            "retry_count" to state.retryCount.toString(),
        )
    }

    /**
     * Schedule a retry after the configured retry timeout. No-op when the timeout is not positive
     * or the cycle cannot run.
     */
    private fun armRetryTimer() {
        val retryTimeout = config().retryTimeoutSeconds
        if (retryTimeout <= 0 || !canRun) return
        scheduleTry(Trigger.TIMER, retryTimeout)
    }

    /**
     * Take the cover down: drop the floored unit, optionally handing banner refresh back to the
     * main unit ([resumeMainRefresh]), clear the floor and show time, report the end of a shown
     * cover and re-arm the retry timer.
     */
    internal fun endCover(resumeMainRefresh: Boolean) {
        coverJob?.cancel()
        coverJob = null
        // Read before dropFlooredUnit, so onCoverEnded fires only for a cover that was on screen,
        // not for one still loading.
        val wasShowing = ad.flooredUnitState == FlooredUnitState.SHOWING
        ad.dropFlooredUnit(resumeMainRefresh = resumeMainRefresh)
        state = state.copy(floor = null, shownAtMillis = null)
        if (wasShowing) events.onCoverEnded()
        armRetryTimer()
    }

    /** The cycle may run: enabled and a floored unit exists. */
    private val canRun: Boolean
        get() = config().enabled && ad.hasFlooredUnit

    /**
     * Schedule the next floored load `delaySeconds` (floor 0) from now, replacing any pending
     * attempt. The attempt runs on the main thread.
     */
    private fun scheduleTry(trigger: Trigger, delaySeconds: Int) {
        // Multiplied as Long, so large second values do not overflow Int; 90 s gives 90_000 ms.
        val delayMillis = delaySeconds.coerceAtLeast(0) * 1000L
        retryOnResume = false
        nextTryJob?.cancel()
        // Published before the job starts, so snapshot and onMainImpressionPaid see the pending
        // attempt at once.
        state = state.copy(scheduled = trigger, nextTryAtMillis = clock() + delayMillis)
        nextTryJob =
            scope.launch {
                delay(delayMillis)
                withContext(Dispatchers.Main) {
                    // Cleared before tryLoad, because tryLoad can schedule a new attempt through
                    // armRetryTimer; clearing afterwards would lose that new job.
                    nextTryJob = null
                    tryLoad(trigger)
                }
            }
    }

    /** Why a floored load cannot start right now, or null when it can. */
    private fun tryBlocker(): String? = when {
        !config().enabled -> "disabled"
        !ad.hasFlooredUnit -> "no floored unit"
        else -> hostBlocker()
    }

    /** A scheduled attempt fired: start a floored load when the gate allows. Main-only. */
    internal fun tryLoad(trigger: Trigger) {
        // Cleared first, so the debug view and the impression dedupe never treat a fired attempt
        // as still pending.
        state = state.copy(scheduled = null, nextTryAtMillis = null)
        // A load already in flight or on screen swallows the attempt without re-arming anything.
        if (ad.flooredUnitState != FlooredUnitState.NONE) return
        // Any blocker re-arms the idle timer. With a non-positive retry timeout nothing is
        // rescheduled.
        if (tryBlocker() != null) {
            armRetryTimer()
            return
        }
        val config = config()
        val floor = calculator.calculate(config, state.retryCount)
        if (floor == null) {
            // No floor: the retry count is reset; once max retries were reached the idle timer
            // is re-armed.
            val exhausted = config.maxRetries > 0 && state.retryCount >= config.maxRetries
            state = state.copy(retryCount = 0)
            if (exhausted) armRetryTimer()
            return
        }
        // Stored before the load starts, so the load callbacks can build analytics from it.
        state = state.copy(floor = floor)
        WildLogger.log(
            "[Banner] floored load started placement=$placementId retry_count=${state.retryCount} " +
                "base=${floor.base.analyticsValue} trigger=${trigger.name}",
            LogLevel.DEBUG,
        )
        ad.loadFlooredUnit(floor.bidFloor)
    }

    /** The floored creative was blocked — drop it and hand the slot back to the main unit. Main-only. */
    fun onFlooredCreativeBlocked() {
        // Applies while loading as well as showing; both hand banner refresh back to the main
        // unit.
        if (ad.flooredUnitState != FlooredUnitState.NONE) endCover(resumeMainRefresh = true)
    }

    /** The floored load failed. Main-only. */
    fun onFlooredLoadFailed(error: AdError, bidFloor: Double) {
        // Captured before the floor is cleared and the count incremented, so analytics reports the
        // floor and retry count of the attempt that failed.
        val floorParams = analyticsParams(ad.flooredAdUnitId.orEmpty())
        // A failure spends a retry.
        state =
            state.copy(
                retryCount = state.retryCount + 1,
                floor = null,
                lastAttempt =
                    BannerFlooredAttempt(
                        filled = false,
                        bidFloor = bidFloor,
                        atMillis = clock(),
                    ),
            )
        // Analytics fires only after the state is final.
        events.onFlooredLoadFailed(error, floorParams)
        armRetryTimer()
    }

    /**
     * The floored creative filled — start the display time and cover the main unit for that long.
     * Main-only.
     */
    fun onFlooredLoaded(adInfo: WildAdInfo) {
        // Captured before retryCount is reset to 0, so analytics carries the count that led to
        // this fill.
        val floorParams = analyticsParams(adInfo.adUnitId)
        val now = clock()
        calculator.onFlooredUnitFilled()
        state =
            state.copy(
                retryCount = 0,
                shownAtMillis = now,
                lastAttempt =
                    BannerFlooredAttempt(
                        filled = true,
                        bidFloor = state.floor?.bidFloor ?: 0.0,
                        atMillis = now,
                    ),
            )
        events.onFlooredShown(adInfo, floorParams)
        // A non-positive display time ends the cover on the next main-thread dispatch.
        val showSeconds = config().displaySeconds.coerceAtLeast(0)
        // A second fill replaces the running display timer rather than adding one.
        coverJob?.cancel()
        coverJob =
            scope.launch {
                delay(showSeconds * 1000L)
                withContext(Dispatchers.Main) {
                    // Cleared before endCover, so endCover does not cancel the job it is running
                    // in.
                    coverJob = null
                    // A premature end already retired the cover.
                    if (ad.flooredUnitState == FlooredUnitState.SHOWING) endCover(resumeMainRefresh = true)
                }
            }
    }

    /**
     * The host returned to view — re-arm a parked retry timer unless something still blocks.
     * Main-only.
     *
     * With [fullScreenDismissed], the full-screen-ad blocker is tolerated.
     */
    fun onHostAvailable(fullScreenDismissed: Boolean = false) {
        if (!retryOnResume) return
        val blocker = tryBlocker()
        // After a full-screen dismissal only the full-screen blocker is ignored; any other blocker
        // keeps the retry parked.
        if (blocker != null && (!fullScreenDismissed || blocker != FULL_SCREEN_BLOCKER)) return
        // Cleared even when armRetryTimer then schedules nothing because the timeout is not
        // positive.
        retryOnResume = false
        armRetryTimer()
    }

    /** Blocker name tolerated after a full-screen dismissal (see [onHostAvailable]). */
    companion object {
        const val FULL_SCREEN_BLOCKER = "full-screen ad"
    }

    /** A main-inventory impression was displayed. Main-only. */
    fun onMainCreativeDisplayed() {
        if (ad.flooredUnitState != FlooredUnitState.SHOWING) return
        WildLogger.log(
            "[Banner] main impression under the floored cover placement=$placementId",
            LogLevel.DEBUG,
        )
        // The main creative is what the user now sees: tear the cover down and resume main refresh.
        endCover(resumeMainRefresh = true)
    }

    /**
     * Arm a floored load after a main-inventory impression was paid. Skipped while an
     * impression-triggered attempt is already pending.
     */
    fun onMainImpressionPaid() {
        if (!canRun || ad.flooredUnitState != FlooredUnitState.NONE) return
        // Only one impression-triggered attempt is pending at a time; later paid impressions do
        // not push it back.
        if (state.scheduled == Trigger.IMPRESSION) return

        val delay = config().attemptDelaySeconds.coerceAtLeast(0)
        // A pending attempt that fires no later than this one keeps its slot.
        val pending = state.nextTryAtMillis
        // With a 5 s delay, a pending attempt due in 3 s is kept; one due in 8 s is replaced by
        // this impression attempt.
        if (pending != null && pending <= clock() + delay * 1000L) return
        scheduleTry(Trigger.IMPRESSION, delay)
    }

    /** The main unit is about to load: drop the floored unit without resuming main refresh. Main-only. */
    fun releaseSlotForMainLoad() {
        // The main unit is loading anyway, so its refresh is not resumed here.
        if (ad.flooredUnitState != FlooredUnitState.NONE) endCover(resumeMainRefresh = false)
    }

    /**
     * Back to the idle floored state: a pending scheduled load is canceled and a cover is retired;
     * the retry count is kept. Main-only.
     *
     * [resumeRetry] parks a retry for [onHostAvailable] only when one was already parked or
     * something was scheduled or live.
     */
    fun reset(resumeRetry: Boolean = false) {
        val flooredState = ad.flooredUnitState
        // Evaluated before anything below clears the schedule or drops the floored unit, because
        // it reads both.
        retryOnResume =
            resumeRetry &&
            (retryOnResume || state.scheduled != null || flooredState != FlooredUnitState.NONE)
        nextTryJob?.cancel()
        nextTryJob = null
        coverJob?.cancel()
        coverJob = null
        if (flooredState != FlooredUnitState.NONE) ad.dropFlooredUnit()
        // retryCount and lastAttempt survive a reset.
        state = state.copy(scheduled = null, nextTryAtMillis = null, floor = null, shownAtMillis = null)
        if (flooredState == FlooredUnitState.SHOWING) events.onCoverEnded()
    }

    /**
     * Debug-panel view. May be called from a background thread; it reads one immutable [State]
     * snapshot.
     */
    fun snapshot(): BannerBidFloorDebugSnapshot {
        // Read once, so every field below comes from the same snapshot.
        val snap = state
        val config = config()
        val flooredState = ad.flooredUnitState
        val now = clock()

        val uiState =
            when {
                flooredState == FlooredUnitState.SHOWING -> "showing"
                flooredState == FlooredUnitState.LOADING -> "loading"
                snap.scheduled == Trigger.IMPRESSION -> "pending"
                else -> "idle"
            }
        // Elapsed time is truncated to whole seconds: display time 30 s, shown 12.5 s ago, gives
        // 30 - 12 = 18. Never below 0.
        val coverRemaining =
            snap.shownAtMillis
                ?.takeIf { flooredState == FlooredUnitState.SHOWING }
                ?.let { shownAt -> (config.displaySeconds - (now - shownAt) / 1_000).coerceAtLeast(0) }
        // The actually scheduled fire time.
        val retryRemaining =
            snap.nextTryAtMillis?.takeIf { snap.scheduled == Trigger.TIMER }?.let { nextTryAt ->
                // Rounded up, so a slot about to fire reads 1s rather than 0.
                ((nextTryAt - now + 999) / 1_000).coerceAtLeast(0)
            }
        // A floor is shown only while a floored load is loading or showing.
        val attemptThreshold =
            snap.floor
                ?.takeIf { flooredState != FlooredUnitState.NONE }
        return BannerBidFloorDebugSnapshot(
            enabled = config.enabled,
            flooredAdUnitId = ad.flooredAdUnitId.orEmpty(),
            hasFlooredUnit = ad.hasFlooredUnit,
            phase = uiState,
            coverSecondsLeft = coverRemaining,
            retryTimerSecondsLeft = retryRemaining,
            // Fresh gate evaluation, not a cached reason.
            blockedBy = tryBlocker(),
            activeFloor = attemptThreshold,
            nextFloor = calculator.calculate(config, snap.retryCount),
            retryCount = snap.retryCount,
            maxRetries = config.maxRetries,
            previousSessionEcpm = calculator.previousSessionEcpm,
            sessionEcpm = calculator.sessionEcpm,
            lastAttempt = snap.lastAttempt,
        )
    }
}
