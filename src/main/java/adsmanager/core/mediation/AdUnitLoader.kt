package adsmanager.core.mediation

import adsmanager.core.internal.Clock
import adsmanager.core.internal.LoadEvent
import adsmanager.core.internal.LoadEventListener
import adsmanager.core.internal.LoadTrigger
import adsmanager.core.internal.SystemClock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/**
 * Per-ad-unit load state machine: starts loads for its own [ad], schedules backoff retries
 * after failures and holds the unit while the cache limit admits no further load.
 *
 * Holds no back-reference to the controller: everything it needs flows through the explicit
 * [Callbacks] interface. An optional shared [Semaphore] caps how many loads run at once.
 */
internal class AdUnitLoader(
    val ad: IWildFullScreenAd,
    private val retryPolicy: HybridRetryPolicy,
    private val scope: CoroutineScope,
    private val callbacks: Callbacks,
    private val loadLimiter: Semaphore? = null,
    private val loadEventListener: LoadEventListener = LoadEventListener.NONE,
    private val clock: Clock = SystemClock,
) {

    /** Hook the parent controller wires up to drive global concerns (memory, cache limit). */
    internal interface Callbacks {
        fun isMemoryLimited(): Boolean
        fun reportMemorySkip(adUnitId: String, retryCount: Int)
        /** Per-unit success/failure tap. */
        fun onUnitLoadCompleted(loader: AdUnitLoader, success: Boolean)
        /** A retry timer has fired and the loader wants the controller to start the next load. */
        fun onRetryDue(loader: AdUnitLoader, trigger: LoadTrigger)
        /** Some ad is on screen — blocks starting a load. */
        val isAnyAdOnScreen: Boolean
        /** Whole controller stopped — blocks starting a load and firing retries. */
        val isControllerStopped: Boolean

        /** Performs [ad]'s actual load and reports its [LoadOutcome]. */
        suspend fun performLoad(
            ad: IWildFullScreenAd,
            trigger: LoadTrigger,
            retryCount: Int,
            floorRetryCount: Int,
            unitAttemptSeq: Int,
            backoffDelayMs: Long,
            phasedMode: Boolean,
            chainStartedAtMs: Long,
        ): LoadOutcome

        /**
         * Decides whether [loader] may load now under the cache limit; [admit] is invoked when it
         * may. By default every loader is admitted.
         */
        fun admitUnderCacheLimit(loader: AdUnitLoader, admit: () -> Unit): Boolean = run { admit(); true }

        /** Delay before a unit held by the cache limit checks again. */
        fun cacheLimitRecheckIntervalMs(): Long = 30_000L

        /** Optional cap on cached ads; null by default. */
        fun cachedAdsLimit(): Int? = null

        /** Called the first time this unit is held by the cache limit, not on repeat wakes. */
        fun reportCacheLimitSkip(adUnitId: String, retryCount: Int) {}
    }

    val adUnitId: String get() = ad.adUnitConfig.adUnitId

    @Volatile internal var state: AdUnitLoadState = AdUnitLoadState.IDLE
        private set
    @Volatile internal var retryCount: Int = 0
        private set
    @Volatile internal var floorRetryCount: Int = 0
        private set
    @Volatile internal var lastRetryDelayMs: Long = 0L
        private set
    @Volatile internal var lastErrorCode: String? = null
        private set
    @Volatile internal var heldSinceMs: Long = 0L
        private set
    /** True while this unit waits for room under the cache limit. */
    @Volatile internal var isHeldByCacheLimit: Boolean = false
        private set
    /**
     * Set when an ad created by this loader reported a creative block. If a load is in flight,
     * the back-off is applied once that load has succeeded.
     */
    @Volatile private var creativeBlockReloadPending = false

    private val mutex = Mutex()
    private var retryJob: Job? = null
    private var attemptSeq: Int = 0
    /**
     * The moment the first attempt of the current load chain started. Kept across the retry
     * attempts of one chain and cleared once a load succeeds; handed to [Callbacks.performLoad].
     */
    @Volatile private var chainStartedAtMs: Long? = null

    /** Backoff delay that preceded the next load attempt, handed to [Callbacks.performLoad]. */
    @Volatile private var pendingBackoffDelayMs: Long = 0L

    /** Whether the last load failed, used only for snapshot readers. */
    @Volatile private var lastLoadFailed: Boolean = false

    fun snapshot(): AdUnitLoadStateSnapshot = AdUnitLoadStateSnapshot(
        adUnitId = adUnitId,
        adType = ad.adType,
        state = when {
            state == AdUnitLoadState.READY -> AdUnitLoadStateSnapshot.State.READY
            state == AdUnitLoadState.RETRY_WAIT -> AdUnitLoadStateSnapshot.State.RETRYING
            state == AdUnitLoadState.QUEUED -> AdUnitLoadStateSnapshot.State.QUEUED
            // A reload after a failure still shows as RETRYING; FAILED shows only once the unit
            // has left the loading and waiting states.
            state == AdUnitLoadState.LOADING && lastLoadFailed -> AdUnitLoadStateSnapshot.State.RETRYING
            state == AdUnitLoadState.LOADING -> AdUnitLoadStateSnapshot.State.LOADING
            lastLoadFailed -> AdUnitLoadStateSnapshot.State.FAILED
            else -> AdUnitLoadStateSnapshot.State.IDLE
        },
        retryCount = retryCount,
        floorRetryCount = floorRetryCount,
        lastRetryDelayMs = lastRetryDelayMs.takeIf { it > 0L },
        lastErrorCode = lastErrorCode,
        lastMediationErrorCode = ad.lastLoadError?.mediationCode,
        lastBidFloor = ad.currentBidFloor,
        lastEcpm = ad.adInfo?.ecpm,
        isEnabledWithBidFloor = ad.adUnitConfig.isEnabledWithBidFloor,
        disableMaxAutoRetries = ad.autoRetriesDisabled,
        disableMaxB2bLoad = ad.b2bLoadDisabled,
        isReady = ad.isReady,
        isHeldByCacheLimit = isHeldByCacheLimit,
    )

    /**
     * Starts a load for [trigger] unless one is already pending. A unit waiting for a retry or
     * holding a creative block only loads when [urgent] is set.
     *
     * Returns the launched [Job], or null if the request was rejected.
     */
    fun requestLoad(
        trigger: LoadTrigger,
        phasedMode: Boolean = false,
        urgent: Boolean = false,
    ): Job? {
        val currentState = state
        // Unlocked fast path that rejects most requests without launching; the same checks run
        // again under the mutex because the state can change before the coroutine runs.
        if (currentState.isLoadPending ||
            ((currentState == AdUnitLoadState.RETRY_WAIT || creativeBlockReloadPending) && !urgent)
        ) return null
        return scope.launch {
            mutex.withLock {
                if (state.isLoadPending || (creativeBlockReloadPending && !urgent)) return@withLock
                // An urgent request replaces the pending retry.
                if (state == AdUnitLoadState.RETRY_WAIT) {
                    if (!urgent) return@withLock
                    retryJob?.cancel()
                    retryJob = null
                    pendingBackoffDelayMs = 0L
                }
                startLoadLocked(trigger, phasedMode)
            }
        }
    }

    /** Does nothing; a pending retry stays scheduled. */
    fun onStop() {}

    /**
     * An ad created by this loader reported a creative block. Backs off right away, or once the
     * in-flight load has finished.
     */
    fun onCreativeBlocked() {
        // Set before the coroutine launches so that non-urgent requestLoad calls are rejected
        // right away.
        creativeBlockReloadPending = true
        scope.launch {
            mutex.withLock {
                if (state.isLoadPending) {
                    // A load is in flight, so the flag stays set and the completion handler
                    // applies the back-off once that load has succeeded.
                    creativeBlockReloadPending = true
                } else {
                    backOffAfterCreativeBlockLocked()
                }
            }
        }
    }

    /** The current ad was shown; the next ad starts with a fresh retry count. */
    fun onShowFinished() {
        retryCount = 0
    }

    private fun backOffAfterCreativeBlockLocked() {
        creativeBlockReloadPending = false
        if (state == AdUnitLoadState.RETRY_WAIT || ad.isReady) return
        retryCount++
        scheduleRetryLocked(
            isConnectionError = false,
            trigger = LoadTrigger.RELOAD_AFTER_CREATIVE_BLOCK,
        )
    }

    /** Emits a ladder-transition event with a canonical unit payload. */
    private fun emit(transition: String, detail: String = "") {
        loadEventListener.onLoadEvent(LoadEvent(ad.adType, adUnitId, transition, detail))
    }

    /**
     * Runs one load attempt through [Callbacks.performLoad], holding a [loadLimiter] permit when
     * there is a limiter.
     */
    private suspend fun runLoad(
        trigger: LoadTrigger,
        retryCount: Int,
        floorRetryCount: Int,
        unitAttemptSeq: Int,
        backoffDelayMs: Long,
        phasedMode: Boolean,
    ): LoadOutcome {
        val load: suspend () -> LoadOutcome = {
            state = AdUnitLoadState.LOADING
            emit("loading", "trigger=${trigger.value} retry=$retryCount floor_retry=$floorRetryCount phased=$phasedMode")
            val chainStart = chainStartedAtMs
                ?: clock.nowMs().also { chainStartedAtMs = it }
            callbacks.performLoad(
                ad, trigger, retryCount, floorRetryCount, unitAttemptSeq,
                backoffDelayMs, phasedMode, chainStart,
            )
        }
        // The permit block always returns a non-null LoadOutcome, so the elvis branch runs only
        // when there is no limiter.
        return loadLimiter?.withPermit { load() } ?: load()
    }

    private fun startLoadLocked(trigger: LoadTrigger, phasedMode: Boolean) {
        creativeBlockReloadPending = false
        // The pending backoff is consumed on every path, including early returns, so it is
        // reported only with the attempt it preceded.
        val delayForThisAttempt = pendingBackoffDelayMs
        pendingBackoffDelayMs = 0L
        // No retry is scheduled here; the unit stays IDLE until something requests a load again.
        if (callbacks.isControllerStopped || callbacks.isAnyAdOnScreen) {
            state = AdUnitLoadState.IDLE
            return
        }
        // An ad that is already ready counts as a completed load.
        if (ad.isReady) {
            isHeldByCacheLimit = false
            state = AdUnitLoadState.READY
            callbacks.onUnitLoadCompleted(this, true)
            return
        }
        if (!ad.canLoad) {
            state = AdUnitLoadState.IDLE
            return
        }
        if (callbacks.isMemoryLimited()) {
            isHeldByCacheLimit = false
            callbacks.reportMemorySkip(adUnitId, retryCount)
            retryCount++
            scheduleRetryLocked(isConnectionError = false)
            return
        }
        // With the default admitUnderCacheLimit, the admit block always runs and the unit is
        // always admitted.
        if (!callbacks.admitUnderCacheLimit(this) {
                state = AdUnitLoadState.QUEUED
                isHeldByCacheLimit = false
            }
        ) {
            // Held by the cache limit: report the first hold only, then check again later.
            if (!isHeldByCacheLimit) {
                isHeldByCacheLimit = true
                heldSinceMs = clock.nowMs()
                callbacks.reportCacheLimitSkip(adUnitId, retryCount)
            }
            // The hold reuses RETRY_WAIT, so non-urgent requests are rejected until the recheck
            // fires or an urgent request replaces it.
            scheduleWakeLocked(callbacks.cacheLimitRecheckIntervalMs(), "cache-limit-wait")
            return
        }
        // Post-increment: the first attempt of this loader gets sequence 0.
        val seq = attemptSeq++
        scope.launch {
            // The load runs outside the mutex, so requestLoad, onCreativeBlocked and wake timers
            // can take the lock while it is in flight.
            val outcome = runLoad(trigger, retryCount, floorRetryCount, seq, delayForThisAttempt, phasedMode)
            lastErrorCode = if (outcome.hasFailure) outcome.errorCode else null
            lastLoadFailed = outcome.hasFailure
            mutex.withLock {
                if (!outcome.hasFailure) {
                    state = AdUnitLoadState.READY
                    // retryCount is not reset on success; only onShowFinished resets it.
                    floorRetryCount = 0
                    chainStartedAtMs = null
                    emit("ready")
                } else {
                    // Each failure raises retryCount, so the next cooldown is computed from the
                    // new count.
                    retryCount++
                    if (!outcome.preserveBidFloor) floorRetryCount++
                    if (callbacks.isControllerStopped) {
                        // Once the controller is stopped, a failure leaves the unit IDLE with no
                        // retry.
                        state = AdUnitLoadState.IDLE
                        emit("idle", "failed error=${outcome.errorCode ?: "-"}")
                    } else {
                        scheduleRetryLocked(isConnectionError = outcome.isConnectionError)
                    }
                }
                // A creative block reported during the load backs off once the load succeeded.
                val blockPending = creativeBlockReloadPending
                // Cleared whether or not the load failed; after a failure, the retry just
                // scheduled already provides the back-off.
                creativeBlockReloadPending = false
                if (blockPending && !outcome.hasFailure) {
                    backOffAfterCreativeBlockLocked()
                }
            }
            // Called after the mutex is released, so the callback can call back into this loader.
            callbacks.onUnitLoadCompleted(this@AdUnitLoader, success = !outcome.hasFailure)
        }
    }

    private fun scheduleRetryLocked(isConnectionError: Boolean, trigger: LoadTrigger = LoadTrigger.RETRY_AFTER_FAILURE) {
        // Every caller increments retryCount before this, so the first retry uses a count of 1.
        val delay = retryPolicy.nextCooldownMs(
            retryCount = retryCount,
            isConnectionError = isConnectionError,
        )
        // lastRetryDelayMs stays for snapshots; pendingBackoffDelayMs is consumed by the next
        // startLoadLocked.
        lastRetryDelayMs = delay
        pendingBackoffDelayMs = delay
        scheduleWakeLocked(
            delayMs = delay,
            transition = "retry-scheduled",
            detail = "retry=$retryCount error=${lastErrorCode ?: "-"}",
            trigger = trigger,
        )
    }

    private fun scheduleWakeLocked(delayMs: Long, transition: String, detail: String = "", trigger: LoadTrigger = LoadTrigger.RETRY_AFTER_FAILURE) {
        // The state changes before the timer launches, so requestLoad already sees RETRY_WAIT.
        state = AdUnitLoadState.RETRY_WAIT
        emit(transition, "in ${delayMs}ms $detail".trimEnd())
        val job = scope.launch {
            delay(delayMs)
            val shouldRetry = mutex.withLock {
                // An urgent request may have replaced this wait; in that case the state is no
                // longer RETRY_WAIT and the timer does nothing.
                if (state == AdUnitLoadState.RETRY_WAIT) {
                    // Reset to IDLE even when stopped, so a later requestLoad is not blocked by a
                    // stale RETRY_WAIT.
                    state = AdUnitLoadState.IDLE
                    !callbacks.isControllerStopped
                } else {
                    false
                }
            }
            if (shouldRetry) {
                // Called outside the lock; the controller decides whether to start the next load.
                callbacks.onRetryDue(this@AdUnitLoader, trigger)
            }
        }
        retryJob = job
    }
}
