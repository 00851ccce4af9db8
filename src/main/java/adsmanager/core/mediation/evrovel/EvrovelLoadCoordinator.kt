/*
 * Coordinates loading for a set of full-screen ad units. Each unit is placed on the OPTIMIZED or
 * BACKFILL track according to whether its config carries a bid floor, and moves through IDLE,
 * LOADING, READY and RETRY_WAIT. Every entry point takes `lock` and ends in tryStartLocked, which
 * checks the memory, first-response, track-slot, cooldown and backfill-delay gates before it marks
 * the unit LOADING and launches runAttempt in `scope`. runAttempt releases the lock around its
 * suspending steps, the insight wait and performLoad. After each one it checks that the unit is
 * still the registered instance, because onUnitRegistered can replace it at any time. Timers
 * launched through schedule re-enter the lock, then restart idle units.
 */
package adsmanager.core.mediation.evrovel

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.internal.Clock
import adsmanager.core.internal.LoadEvent
import adsmanager.core.internal.LoadEventListener
import adsmanager.core.internal.LoadTrigger
import adsmanager.core.internal.SystemClock
import adsmanager.core.mediation.AdUnitLoadStateSnapshot
import adsmanager.core.mediation.CacheCoordinator
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.LoadOutcome
import adsmanager.core.utils.WildLogger
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * [CacheCoordinator] for sessions optimized by Evrovel. Ad units with a bid floor load on the
 * OPTIMIZED track with a floor taken from a Evrovel insight; the other units load on the
 * BACKFILL track. On each track only one unit loads at a time.
 */
internal class EvrovelLoadCoordinator(
    ads: List<IWildFullScreenAd>,
    internal val adType: AdType,
    internal val plan: EvrovelPlan,
    private val scope: CoroutineScope,
    private val callbacks: Callbacks,
    private val loadEventListener: LoadEventListener = LoadEventListener.NONE,
    private val clock: Clock = SystemClock,
) : CacheCoordinator {

    /**
     * What the coordinator needs from its controller.
     */
    interface Callbacks {
        /** Runs one load attempt and reports how it ended. */
        suspend fun performLoad(load: TrackLoad): LoadOutcome

        /** Records a load attempt that was skipped before it started. */
        fun reportSkip(adUnitId: String, error: AdError, retryCount: Int)

        /**
         * When true, tryStartLocked records a MemoryLimitReached skip and schedules an exponential
         * retry instead of loading.
         */
        val isMemoryLimited: Boolean

        /**
         * Together with isAnyAdOnScreen this forms canLoad; while either is true no attempt starts
         * and timers that fire do nothing but update flags.
         */
        val isControllerStopped: Boolean

        val isAnyAdOnScreen: Boolean
    }

    /**
     * Set once, when the backfill delay timer is launched, and never cleared, so the backfill
     * delay can be armed at most once per coordinator.
     */
    private var backfillDelayArmed = false
    /**
     * Set only by the backfill delay timer and never cleared; after that, a positive backfill
     * delay no longer holds BACKFILL units.
     */
    private var backfillDelayElapsed = false
    /**
     * Cleared when the cooldown timer fires, so a later cooldown can arm a new timer.
     */
    private var cooldownReleaseArmed = false
    /**
     * Clock time before which no OPTIMIZED unit may start; openCooldownLocked only ever moves it
     * forward.
     */
    private var cooldownUntilMs = 0L
    /**
     * Only ever set to true, by an optimized attempt returning from performLoad or by the
     * first-response release timer; it lifts the first-unit gate and the BACKFILL hold for good.
     */
    private var firstOptimizedResponseReceived = false
    /**
     * The one optimized unit allowed to load while the first response is pending; claimed in
     * tryStartLocked and given up in runAttempt when loading is no longer allowed after the
     * insight wait.
     */
    private var firstOptimizedUnit: UnitState? = null
    /**
     * Set when an optimized attempt was skipped for a missing insight; from then on, a negative
     * backfill delay no longer holds BACKFILL units back.
     */
    private var optimizedAttemptSkipped = false
    /**
     * Never cleared, so the first-response release timer is armed at most once.
     */
    private var releaseTimerArmed = false

    /**
     * Guards the unit states and all the flags above; schedule runs timer blocks under it, while
     * snapshots reads without it.
     */
    internal val lock = Any()

    /**
     * A copy-on-write list lets snapshots iterate without the lock while the locked paths replace
     * entries.
     */
    private val units: CopyOnWriteArrayList<UnitState> = CopyOnWriteArrayList(ads.map(::UnitState))

    init {
        // With no OPTIMIZED unit the BACKFILL hold in tryStartLocked never applies, so backfill
        // units still load.
        if (units.none { it.track == EvrovelTrack.OPTIMIZED }) {
            WildLogger.log(
                "[Load] Evrovel optimizes this session but no ad unit can carry a floor ad_type=$adType units=${units.size}",
                LogLevel.WARNING,
            )
        }
    }

    /**
     * Re-seats the ad unit from the new config: its pending retry is cancelled and its track
     * is re-read, so a floor change moves it between the OPTIMIZED and BACKFILL tracks.
     */
    override fun onUnitRegistered(ad: IWildFullScreenAd) {
        // The old entry's in-flight attempt is not cancelled; its runAttempt stops at its next
        // identity check because unitFor no longer returns it.
        synchronized(lock) {
            val fresh = UnitState(ad)
            // Cancelling the old retry keeps its timer from firing; that timer's identity check
            // would also stop it.
            units.filter { it.adUnitId == fresh.adUnitId }.forEach { old ->
                old.retryJob?.cancel()
                if (firstOptimizedUnit == old) {
                    // The re-seated unit keeps the first optimized slot only if it is still optimized.
                    firstOptimizedUnit =
                        if (fresh.track == EvrovelTrack.OPTIMIZED) fresh else null
                }
            }
            // The fresh state starts IDLE with zeroed counters and is appended, so it goes to the
            // end of the start order.
            units.removeIf { it.adUnitId == ad.adUnitConfig.adUnitId }
            units.add(fresh)
        }
    }

    override suspend fun requestUnit(adUnitId: String, trigger: LoadTrigger) {
        synchronized(lock) {
            // A creative-block reload does not start a load directly; it goes through the deferred
            // or immediate back-off.
            if (trigger == LoadTrigger.RELOAD_AFTER_CREATIVE_BLOCK) {
                unitFor(adUnitId)?.let(::onCreativeBlockedLocked)
            } else {
                // Reconciling first lets a unit whose ready ad was consumed start again on this
                // request.
                reconcileReadyLocked()
                unitFor(adUnitId)?.let { tryStartLocked(it, trigger) }
            }
        }
    }

    override fun onShowRefused(adUnitId: String) {
        synchronized(lock) { unitFor(adUnitId)?.let(::onCreativeBlockedLocked) }
    }

    override fun onAdShowFinished(adUnitId: String, trigger: LoadTrigger) {
        synchronized(lock) {
            val unit = unitFor(adUnitId)
            // Only READY is reset; a unit in RETRY_WAIT or LOADING keeps its state.
            if (unit != null && unit.state == State.READY) unit.state = State.IDLE
            // startIdleUnitsLocked places the passed unit after all the others, so the unit that
            // just showed is tried last.
            if (canLoad()) startIdleUnitsLocked(trigger, unit)
        }
    }

    /**
     * There is nothing to do here; the stopped state is read through callbacks.isControllerStopped
     * on every start.
     */
    override fun onStop() {}

    private fun onCreativeBlockedLocked(unit: UnitState) {
        // A block that arrives during a load is deferred to the end of runAttempt, which applies
        // it only if that attempt succeeds.
        if (unit.state == State.LOADING) unit.creativeBlockPending = true
        else backOffAfterCreativeBlockLocked(unit)
    }

    private fun backOffAfterCreativeBlockLocked(unit: UnitState) {
        // A unit already waiting on a retry, or still holding a ready ad, is left as it is.
        if (unit.state == State.RETRY_WAIT || unit.ad.isReady) return
        // Clearing the provider delay makes the retry use the plan delay; retryCount is not
        // incremented for a creative block.
        unit.providerRetryDelayMs = 0L
        scheduleRetryLocked(unit, trigger = LoadTrigger.RELOAD_AFTER_CREATIVE_BLOCK)
    }

    // ---- launch triggers -----------------------------------------------------------------

    override fun onTrigger(trigger: LoadTrigger) {
        synchronized(lock) {
            // Without this, a READY unit whose ad was shown or expired would be skipped by
            // startIdleUnitsLocked, which only starts IDLE units.
            reconcileReadyLocked()
            if (canLoad()) {
                startIdleUnitsLocked(trigger)
            }
        }
    }

    /**
     * Runs without the lock, so fields of one snapshot can be read at slightly different moments.
     */
    override fun snapshots(): List<AdUnitLoadStateSnapshot> =
        units.map { unit ->
            val ad = unit.ad
            val state =
                when (unit.state) {
                    // An IDLE unit that still carries an error code reports FAILED. For example, a
                    // retry fired while canLoad was false left the unit IDLE with the code of its
                    // last failure.
                    State.IDLE ->
                        if (unit.lastErrorCode != null) AdUnitLoadStateSnapshot.State.FAILED
                        else AdUnitLoadStateSnapshot.State.IDLE
                    State.LOADING -> AdUnitLoadStateSnapshot.State.LOADING
                    State.READY -> AdUnitLoadStateSnapshot.State.READY
                    State.RETRY_WAIT -> AdUnitLoadStateSnapshot.State.RETRYING
                }
            AdUnitLoadStateSnapshot(
                unit.adUnitId,
                ad.adType,
                state,
                unit.retryCount,
                unit.floorRetryCount,
                unit.lastRetryDelayMs.takeIf { it > 0L },
                unit.lastErrorCode,
                ad.lastLoadError?.mediationCode,
                ad.currentBidFloor,
                ad.adInfo?.ecpm,
                ad.adUnitConfig.isEnabledWithBidFloor,
                ad.autoRetriesDisabled,
                ad.b2bLoadDisabled,
                ad.isReady,
            )
        }

    // ---- units' lifecycle ----------------------------------------------------------------

    /**
     * The insight query of an OPTIMIZED ad unit: the insight itself (null when none arrived),
     * how the query ended, and how long it took.
     */
    private class InsightAnswer(
        val insight: EvrovelInsight?,
        val result: EvrovelInsightResult,
        val latencyMs: Long,
    )

    /**
     * Asks Evrovel for the unit's insight, bounded by the plan's insight timeout. A timeout
     * yields [EvrovelInsightResult.TIMEOUT] instead of throwing.
     */
    private suspend fun awaitInsight(unit: UnitState): InsightAnswer {
        val startedAtMs = clock.nowMs()
        val answered: Result<EvrovelInsight?>? =
            withTimeoutOrNull(plan.insightTimeoutMs.coerceAtLeast(1L)) {
                suspendCancellableCoroutine<Result<EvrovelInsight?>?> { continuation ->
                    synchronized(lock) {
                        // If the unit was replaced, resuming with null ends the wait and the
                        // result is reported as TIMEOUT.
                        if (unitFor(unit.adUnitId) !== unit) {
                            continuation.resume(null)
                        } else {
                            try {
                                // The lock is held while the request is made, so a unit
                                // replacement cannot slip in between the identity check and the
                                // request.
                                plan.sdk.requestInsight(adType, unit.adUnitId) { continuation.resume(Result.success(it)) }
                            } catch (throwable: Throwable) {
                                WildLogger.log(
                                    "[Load] Evrovel insight request threw ad_type=$adType",
                                    LogLevel.ERROR,
                                    throwable,
                                )
                                // A wait cancelled by the timeout must not be resumed.
                                if (continuation.isActive) continuation.resume(null)
                            }
                        }
                    }
                }
            }
        val latencyMs = clock.nowMs() - startedAtMs
        val insight = answered?.getOrNull()
        val result =
            when {
                // A null here covers a real timeout, a replaced unit and a request that threw; all
                // three are reported as TIMEOUT.
                answered == null -> EvrovelInsightResult.TIMEOUT
                insight == null -> EvrovelInsightResult.NO_INSIGHT
                // For example, a floorPrice of 0.0 counts as PRICED, while NaN, infinity or -1.0
                // counts as UNPRICED.
                insight.priced -> EvrovelInsightResult.PRICED
                else -> EvrovelInsightResult.UNPRICED
            }
        return InsightAnswer(insight, result, latencyMs)
    }

    /** A usable floor is finite and not negative. */
    private val EvrovelInsight.priced: Boolean
        get() = floorPrice.isFinite() && floorPrice >= 0.0

    /**
     * Negative values are clamped to 0, and an error also gives 0; scheduleRetryLocked treats 0 as
     * "use the plan delay".
     */
    private fun providerRetryDelayMs(adUnitId: String): Long =
        try {
            plan.sdk.retryDelayMs(adUnitId).coerceAtLeast(0L)
        } catch (throwable: Throwable) {
            WildLogger.log("[Load] Evrovel retry delay threw ad_type=$adType", LogLevel.ERROR, throwable)
            0L
        }

    /**
     * Not clamped: tryStartLocked reads a negative value as "hold BACKFILL until the first
     * response", and 0, also returned on an error, means no delay.
     */
    private fun backfillTrackDelayMs(): Long =
        try {
            plan.sdk.backfillTrackDelayMs
        } catch (throwable: Throwable) {
            WildLogger.log("[Load] Evrovel backfill delay threw ad_type=$adType", LogLevel.ERROR, throwable)
            0L
        }

    /** The SDK's first response timeout, or the plan's track release timeout when it gives none. */
    private fun firstResponseTimeoutMs(): Long {
        val timeoutMs =
            try {
                plan.sdk.firstResponseTimeoutMs(adType)
            } catch (throwable: Throwable) {
                WildLogger.log("[Load] Evrovel first response timeout threw ad_type=$adType", LogLevel.ERROR, throwable)
                0L
            }
        // For example, if the SDK returns 0 or throws, the plan's trackReleaseTimeoutMs is used;
        // if that is also 0 or less, no release timer is armed.
        return if (timeoutMs <= 0L) plan.trackReleaseTimeoutMs else timeoutMs
    }

    private fun openCooldownLocked() {
        val cooldownMs =
            try {
                plan.sdk.globalTrackCooldownMs.coerceAtLeast(0L)
            } catch (throwable: Throwable) {
                WildLogger.log("[Load] Evrovel track cooldown threw ad_type=$adType", LogLevel.ERROR, throwable)
                0L
            }
        if (cooldownMs == 0L) return
        // maxOf keeps a longer cooldown already in place. At now=1000 with cooldownUntilMs=5000
        // and a 2000 ms cooldown, the end stays at 5000.
        cooldownUntilMs = maxOf(cooldownUntilMs, clock.nowMs() + cooldownMs)
    }

    private fun armBackfillDelayLocked(delayMs: Long) {
        if (backfillDelayArmed) return
        backfillDelayArmed = true
        // One-shot: once it fires, a positive backfill delay never holds BACKFILL again.
        schedule(delayMs) {
            backfillDelayElapsed = true
            if (canLoad()) startIdleUnitsLocked(LoadTrigger.EVROVEL_TRACK_RELEASED)
        }
    }

    private fun armCooldownReleaseLocked(delayMs: Long) {
        if (cooldownReleaseArmed) return
        cooldownReleaseArmed = true
        // The delay is the remaining cooldown at arming time; if the cooldown is extended later,
        // tryStartLocked sees time left and arms a new timer.
        schedule(delayMs) {
            cooldownReleaseArmed = false
            if (canLoad()) startIdleUnitsLocked(LoadTrigger.EVROVEL_TRACK_COOLDOWN)
        }
    }

    /**
     * Once the first response timeout passes without an optimized response, the held tracks
     * are released and the optimized units still loading are marked hung.
     */
    private fun armFirstResponseReleaseLocked() {
        if (releaseTimerArmed) return
        val timeoutMs = firstResponseTimeoutMs()
        if (timeoutMs <= 0L) return
        releaseTimerArmed = true
        schedule(timeoutMs) {
            // If a real optimized response has already arrived, the timer does nothing.
            if (firstOptimizedResponseReceived) return@schedule
            WildLogger.log(
                "[Load] Evrovel first optimized response still pending, releasing the held tracks ad_type=$adType timeout_ms=$timeoutMs",
                LogLevel.WARNING,
            )
            firstOptimizedResponseReceived = true
            // Hung units no longer occupy their track slot, so another optimized unit can load
            // alongside them; their attempts still finish and are recorded normally.
            units.filter { it.track == EvrovelTrack.OPTIMIZED && it.state == State.LOADING }
                .forEach { it.hung = true }
            if (canLoad()) startIdleUnitsLocked(LoadTrigger.EVROVEL_TRACK_RELEASED)
        }
    }

    private fun reconcileReadyLocked() {
        // A READY unit whose ad is no longer ready, for example after a show, returns to IDLE so
        // it can reload; this needs ad.canLoad.
        units.filter { it.state == State.READY && it.ad.canLoad && !it.ad.isReady }
            .forEach { it.state = State.IDLE }
    }

    private fun emit(unit: UnitState, transition: String, detail: String = "") {
        loadEventListener.onLoadEvent(LoadEvent(adType, unit.adUnitId, transition, detail))
    }

    /**
     * The load state of one ad unit.
     */
    private class UnitState(val ad: IWildFullScreenAd) {
        /**
         * Fixed at construction; a change of floor config reaches the coordinator only through
         * onUnitRegistered, which builds a new UnitState.
         */
        val track: EvrovelTrack = if (ad.adUnitConfig.isEnabledWithBidFloor) EvrovelTrack.OPTIMIZED else EvrovelTrack.BACKFILL

        var state: State = State.IDLE
        var retryJob: Job? = null

        /** Retry delay requested by the provider; when positive it replaces the plan's delay. */
        var providerRetryDelayMs: Long = 0L

        /**
         * Set when the first response release gave up waiting on this unit's optimized load;
         * a hung unit no longer holds its track.
         */
        var hung: Boolean = false

        /**
         * Counts consecutive failed attempts and skips and is reset on success; creative-block
         * back-offs do not increment it.
         */
        var retryCount: Int = 0
        /**
         * Kept after the retry has run, so snapshots still report the last delay used.
         */
        var lastRetryDelayMs: Long = 0L
        var lastErrorCode: String? = null
        /**
         * Post-incremented for each started attempt, so the first attempt gets 0; success does not
         * reset it.
         */
        var attemptSeq: Int = 0
        /**
         * Time the current chain of attempts began; kept across retries and cleared on success.
         */
        var chainStartedAtMs: Long? = null
        /**
         * Delay of the retry that led to the next attempt; it is passed once as backoffDelayMs and
         * then zeroed.
         */
        var pendingBackoffMs: Long = 0L

        // A creative block that arrived while loading, handled once the attempt ends.
        var creativeBlockPending: Boolean = false

        /** Failed attempts that loaded with the fallback floor. */
        var floorRetryCount: Int = 0

        val adUnitId: String get() = ad.adUnitConfig.adUnitId
    }

    /**
     * A unit's lifecycle: [IDLE] until started, [LOADING] while an attempt runs, then
     * [READY] on success or [RETRY_WAIT] until its retry delay elapses.
     */
    private enum class State {
        IDLE,
        LOADING,
        READY,
        RETRY_WAIT
    }

    /**
     * Everything one load attempt needs, handed to [Callbacks.performLoad].
     */
    data class TrackLoad(
        val ad: IWildFullScreenAd,
        val trigger: LoadTrigger,
        val track: EvrovelTrack,
        val floor: Double?,
        val floorSource: EvrovelFloorSource,
        val floorRetryCount: Int,
        val insightResult: EvrovelInsightResult?,
        val insightLatencyMs: Long?,
        val retryCount: Int,
        val unitAttemptSeq: Int,
        val backoffDelayMs: Long,
        val chainStartedAtMs: Long,
    )

    /**
     * Both conditions are read on every start and on every timer callback; nothing caches them.
     */
    private fun canLoad(): Boolean = !callbacks.isControllerStopped && !callbacks.isAnyAdOnScreen

    private suspend fun runAttempt(
        unit: UnitState,
        trigger: LoadTrigger,
        retryCount: Int,
        unitAttemptSeq: Int,
        backoffDelayMs: Long,
        chainStartedAtMs: Long,
    ) {
        synchronized(lock) {
            // The unit may have been replaced between tryStartLocked and the start of this
            // coroutine.
            if (unitFor(unit.adUnitId) !== unit) return
        }
        val unitTrack = unit.track
        var floor: Double? = null
        var floorSource = EvrovelFloorSource.NONE
        var answer: InsightAnswer? = null
        var providerDelayMs = 0L
        if (unitTrack == EvrovelTrack.OPTIMIZED) {
            // The insight wait suspends outside the lock, so the unit's state can change and is
            // checked again afterwards.
            val acquired = awaitInsight(unit).also { answer = it }
            val insight = acquired.insight
            // An unpriced insight loads with no floor and is tagged EVROVEL_UNPRICED. A missing
            // insight is tagged FALLBACK.
            floor = if (insight != null && insight.priced) insight.floorPrice else null
            floorSource =
                when {
                    insight == null -> EvrovelFloorSource.FALLBACK
                    insight.priced -> EvrovelFloorSource.EVROVEL
                    else -> EvrovelFloorSource.EVROVEL_UNPRICED
                }
            val canLoadNow =
                synchronized(lock) {
                    if (unitFor(unit.adUnitId) !== unit) return
                    val allowed = canLoad()
                    if (!allowed) {
                        unit.state = State.IDLE
                        unit.hung = false
                        if (!firstOptimizedResponseReceived && firstOptimizedUnit === unit) firstOptimizedUnit = null
                    }
                    allowed
                }
            if (!canLoadNow) return
            // Read before performLoad so that an optimized failure or skip uses the delay that was
            // current when the attempt began.
            providerDelayMs = providerRetryDelayMs(unit.adUnitId)
            // Without an insight the optimized attempt is skipped when a BACKFILL unit can load instead.
            if (insight == null &&
                units.any { it.track == EvrovelTrack.BACKFILL }
            ) {
                val error = AdError.InsightMissing()
                synchronized(lock) {
                    if (unitFor(unit.adUnitId) !== unit) return
                    callbacks.reportSkip(unit.adUnitId, error, retryCount)
                    unit.hung = false
                    unit.lastErrorCode = error.errorCode()
                    // The skip counts as a failure for the retry chain, and the restart lets a
                    // held BACKFILL unit take over at once.
                    unit.retryCount++
                    unit.providerRetryDelayMs = providerDelayMs
                    optimizedAttemptSkipped = true
                    scheduleRetryLocked(unit)
                    if (canLoad()) startIdleUnitsLocked(LoadTrigger.EVROVEL_SLOT_RELEASED)
                }
                return
            }
            // Tells the SDK whether this load carries an insight, priced or unpriced.
            synchronized(lock) {
                if (unitFor(unit.adUnitId) !== unit) return
                try {
                    // Both EVROVEL and EVROVEL_UNPRICED count as priced here; only the fallback does
                    // not.
                    plan.sdk.onLoadPriced(unit.adUnitId, floorSource != EvrovelFloorSource.FALLBACK)
                } catch (t: Throwable) {
                    WildLogger.log("[Load] Evrovel load pricing report threw ad_type=$adType", LogLevel.ERROR, t)
                }
            }
        }

        val floorRetryCount =
            synchronized(lock) {
                if (unitFor(unit.adUnitId) !== unit) return
                unit.floorRetryCount
            }
        val load =
            TrackLoad(
                ad = unit.ad,
                trigger = trigger,
                track = unitTrack,
                floor = floor,
                floorSource = floorSource,
                floorRetryCount = floorRetryCount,
                // Only set when the insight query ran (OPTIMIZED unit).
                insightResult = answer?.result,
                insightLatencyMs = answer?.latencyMs,
                retryCount = retryCount,
                unitAttemptSeq = unitAttemptSeq,
                backoffDelayMs = backoffDelayMs,
                chainStartedAtMs = chainStartedAtMs,
            )
        // performLoad runs outside the lock; everything after it re-checks identity before
        // changing state.
        val outcome = callbacks.performLoad(load)
        synchronized(lock) {
            if (unitFor(unit.adUnitId) !== unit) return
            // BACKFILL reads the provider delay only after a failure, since it did not read one
            // before the load.
            if (outcome.hasFailure && unitTrack == EvrovelTrack.BACKFILL) {
                providerDelayMs = providerRetryDelayMs(unit.adUnitId)
            }
            // Any optimized outcome, success or failure, counts as the first response.
            if (unitTrack == EvrovelTrack.OPTIMIZED) firstOptimizedResponseReceived = true
            unit.hung = false
            unit.lastErrorCode = if (outcome.hasFailure) outcome.errorCode else null
            if (outcome.hasFailure) {
                unit.retryCount++
                if (floorSource == EvrovelFloorSource.FALLBACK) unit.floorRetryCount++
                unit.providerRetryDelayMs = providerDelayMs
                scheduleRetryLocked(unit)
            } else {
                unit.state = State.READY
                unit.retryCount = 0
                unit.floorRetryCount = 0
                unit.chainStartedAtMs = null
                emit(unit, "ready")
            }
            val creativeBlockArrivedDuringAttempt = unit.creativeBlockPending
            unit.creativeBlockPending = false
            // On failure the unit is already in RETRY_WAIT, so the deferred block is only applied
            // after a success, where it sends the unit into a back-off.
            if (creativeBlockArrivedDuringAttempt && !outcome.hasFailure) {
                backOffAfterCreativeBlockLocked(unit)
            }
            // Every optimized attempt that reached performLoad opens the cooldown, whatever its
            // outcome.
            if (unitTrack == EvrovelTrack.OPTIMIZED) openCooldownLocked()
            if (canLoad()) startIdleUnitsLocked(LoadTrigger.EVROVEL_SLOT_RELEASED)
        }
    }

    /**
     * The IDLE filter runs before the loop; each tryStartLocked then sees any units started
     * earlier in the loop as LOADING, so each track slot is taken at most once.
     */
    private fun startIdleUnitsLocked(trigger: LoadTrigger, first: UnitState? = null) {
        (units.filter { it !== first } + listOfNotNull(first)).filter { it.state == State.IDLE }.forEach { unit ->
            tryStartLocked(unit, trigger)
        }
    }

    /**
     * Returns true only when an attempt was launched.
     */
    private fun tryStartLocked(unit: UnitState, trigger: LoadTrigger): Boolean {
        if (unitFor(unit.adUnitId) !== unit || unit.state != State.IDLE || !canLoad()) return false
        val ad = unit.ad
        // A unit whose ad is already ready is marked READY instead of loading.
        if (ad.isReady) { unit.state = State.READY; return false }
        if (!ad.canLoad) return false
        if (callbacks.isMemoryLimited) {
            val error = AdError.MemoryLimitReached()
            callbacks.reportSkip(unit.adUnitId, error, unit.retryCount)
            unit.lastErrorCode = error.errorCode()
            unit.retryCount++
            unit.providerRetryDelayMs = 0L
            // retryCount has just been incremented, so the back-off in scheduleRetryLocked starts
            // from a shift of 0.
            scheduleRetryLocked(unit, memorySkip = true)
            return false
        }
        val unitTrack = unit.track
        // Another unit of the same track that is loading and not hung holds the track.
        val trackSlotOccupied =
            units.any { it !== unit && it.track == unitTrack && it.state == State.LOADING && !it.hung }
        when (unitTrack) {
            // The gates are checked in order: first-response holder, track slot, cooldown. The
            // first unit to pass all three claims the first-unit slot.
            EvrovelTrack.OPTIMIZED -> {
                // Until the first optimized response arrives, only the first optimized unit may load.
                val responseHolder = firstOptimizedUnit
                if (responseHolder != null &&
                    responseHolder !== unit &&
                    !firstOptimizedResponseReceived
                ) {
                    callbacks.reportSkip(unit.adUnitId, AdError.FirstResponsePending(), unit.retryCount)
                    // Without this timer, a first response that never arrives would block the
                    // other optimized units for good.
                    armFirstResponseReleaseLocked()
                    return false
                }
                if (trackSlotOccupied) return false
                val remainingMs = cooldownUntilMs - clock.nowMs()
                if (remainingMs > 0L) {
                    emit(unit, "cooldown-wait", "remaining_ms=$remainingMs trigger=${trigger.value}")
                    armCooldownReleaseLocked(remainingMs)
                    return false
                }

                if (firstOptimizedUnit == null) {
                    firstOptimizedUnit = unit
                }
            }
            EvrovelTrack.BACKFILL -> {
                // While an optimized unit awaits its first response, BACKFILL is held back or delayed
                // as the SDK's backfill delay asks.
                if (!firstOptimizedResponseReceived &&
                    (units.any { it.track == EvrovelTrack.OPTIMIZED })
                ) {
                    val backfillDelayMs = backfillTrackDelayMs()
                    if (backfillDelayMs < 0L && !optimizedAttemptSkipped) {
                        callbacks.reportSkip(unit.adUnitId, AdError.FirstResponsePending(), unit.retryCount)
                        armFirstResponseReleaseLocked()
                        return false
                    }
                    if (backfillDelayMs > 0L && !backfillDelayElapsed) {
                        emit(unit, "backfill-delay", "delay_ms=$backfillDelayMs trigger=${trigger.value}")
                        armBackfillDelayLocked(backfillDelayMs)
                        return false
                    }
                }
                if (trackSlotOccupied) return false
            }
        }
        // Values are captured under the lock before launch, so runAttempt works with this
        // attempt's numbers even if the unit changes meanwhile.
        unit.state = State.LOADING
        unit.creativeBlockPending = false
        val backoffDelayMs = unit.pendingBackoffMs
        unit.pendingBackoffMs = 0L
        val unitAttemptSeq = unit.attemptSeq++
        val retryCount = unit.retryCount
        val chainStartedAtMs =
            unit.chainStartedAtMs ?: clock.nowMs().also { unit.chainStartedAtMs = it }
        emit(unit, "loading", "trigger=${trigger.value} track=${unitTrack.value} retry=$retryCount")
        scope.launch {
            runAttempt(unit, trigger, retryCount, unitAttemptSeq, backoffDelayMs, chainStartedAtMs)
        }
        return true
    }

    // ---- retry waits ---------------------------------------------------------------------

    private fun schedule(delayMs: Long, block: () -> Unit): Job =
        scope.launch {
            delay(delayMs)
            synchronized(lock) { block() }
        }

    /**
     * Puts the unit into [State.RETRY_WAIT] and arms its retry. A provider delay wins; a
     * memory skip backs off exponentially, capped at [MAX_MEMORY_SKIP_DELAY_MS].
     */
    private fun scheduleRetryLocked(
        unit: UnitState,
        memorySkip: Boolean = false,
        trigger: LoadTrigger = LoadTrigger.RETRY_AFTER_FAILURE,
    ) {
        // The plan delay is at least 100 ms. A positive provider delay replaces it and is neither
        // raised to the minimum nor capped.
        var delayMs = plan.retryDelayMs.coerceAtLeast(MIN_RETRY_DELAY_MS)
        if (unit.providerRetryDelayMs > 0L) {
            delayMs = unit.providerRetryDelayMs
        } else if (memorySkip) {
            // For example, with a plan delay of 1000 ms, retryCount 1 gives 1000, 3 gives 4000,
            // and 7 or more gives a shift of 6, which is 64000, capped to 60000.
            delayMs = (delayMs shl minOf(unit.retryCount - 1, 6)).coerceAtMost(MAX_MEMORY_SKIP_DELAY_MS)
        }
        unit.state = State.RETRY_WAIT
        unit.lastRetryDelayMs = delayMs
        unit.pendingBackoffMs = delayMs
        val providerPaced = if (unit.providerRetryDelayMs > 0L) " provider_paced=true" else ""
        emit(
            unit,
            "retry-scheduled",
            "in ${delayMs}ms retry=${unit.retryCount} error=${unit.lastErrorCode ?: "-"}$providerPaced",
        )
        // At most one retry timer is kept per unit.
        unit.retryJob?.cancel()
        unit.retryJob =
            schedule(delayMs) {
                // The timer re-checks identity and state; if loading is not allowed, the unit
                // stays IDLE until the next trigger.
                if (unitFor(unit.adUnitId) === unit && unit.state == State.RETRY_WAIT) {
                    unit.state = State.IDLE
                    if (canLoad()) tryStartLocked(unit, trigger)
                }
            }
    }

    private fun unitFor(adUnitId: String): UnitState? =
        units.firstOrNull { it.adUnitId == adUnitId }

    private companion object {
        /**
         * Cap applied only to the exponential memory-skip back-off.
         */
        const val MAX_MEMORY_SKIP_DELAY_MS = 60_000L
        /**
         * Floor for the plan's retry delay, not for the provider's delay.
         */
        const val MIN_RETRY_DELAY_MS = 100L
    }
}
