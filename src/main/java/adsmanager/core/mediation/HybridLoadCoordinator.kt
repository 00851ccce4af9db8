package adsmanager.core.mediation

import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.CacheConfig
import adsmanager.core.internal.Clock
import adsmanager.core.internal.LoadEventListener
import adsmanager.core.internal.LoadTrigger
import adsmanager.core.internal.SystemClock
import adsmanager.core.utils.WildLogger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * Phase coordinator. It owns the set of [AdUnitLoader] instances — one per ad unit.
 *
 * The coordinator runs a phased-initial pass — completeness first across all units — then every
 * later trigger (including show-finish) just asks each loader to load.
 */
internal class HybridLoadCoordinator(
    ads: List<IWildFullScreenAd>,
    cacheConfig: CacheConfig,
    private val scope: CoroutineScope,
    private val callbacks: AdUnitLoader.Callbacks,
    private val loadEventListener: LoadEventListener = LoadEventListener.NONE,
    // Injected clock; defaults to SystemClock.
    private val clock: Clock = SystemClock,
) : CacheCoordinator {

    private val retryPolicy = HybridRetryPolicy(cacheConfig)
    private val serialInitialLoadCount = cacheConfig.serialInitialLoadCount

    /**
     * One semaphore shared by every [AdUnitLoader]: at most [CacheConfig.maxParallelLoads] loads run
     * at once, across all units. `null` = no cap.
     */
    private val loadLimiter: Semaphore? =
        if (cacheConfig.maxParallelLoads > 0) Semaphore(cacheConfig.maxParallelLoads) else null

    /**
     * Serialises the check-then-claim of the cache-limit admission: the controller-wide
     * `cachedAdsLimit` count is evaluated and the admit granted atomically per unit, so two units
     * passing the count check can never both claim. Owned here because the count needs a
     * global view across every unit.
     */
    private val admissionLock = Any()

    /**
     * Copy-on-write lets sweeps and the admission count iterate over a stable snapshot while units
     * are registered.
     */
    private val loaders: CopyOnWriteArrayList<AdUnitLoader> =
        CopyOnWriteArrayList(ads.map { newLoader(it) })

    /**
     * Starts completed when the phased initial load is off or there are no units, so every
     * non-explicit trigger goes straight to a sweep and advancePhase never runs.
     */
    private val phaseCompleted = AtomicBoolean(!cacheConfig.phasedInitialLoad || ads.isEmpty())

    internal val isPhaseCompleted: Boolean get() = phaseCompleted.get()

    override fun onTrigger(trigger: LoadTrigger) {
        when (trigger) {
            // An explicit trigger sweeps with priority even while the phased initial load is still
            // running.
            LoadTrigger.EXPLICIT -> sweep(trigger, urgent = true)
            else -> if (phaseCompleted.get()) sweep(trigger) else advancePhase()
        }
    }

    override suspend fun requestUnit(adUnitId: String, trigger: LoadTrigger) {
        val loader = loaders.firstOrNull { it.adUnitId == adUnitId } ?: return
        // A reload after a blocked creative drops the unit's creative instead of a plain load.
        if (trigger == LoadTrigger.RELOAD_AFTER_CREATIVE_BLOCK) loader.onCreativeBlocked()
        else loader.requestLoad(trigger, urgent = true)
    }

    // A refused show invalidates that unit's creative; an unknown unit is ignored.
    override fun onShowRefused(adUnitId: String) {
        loaders.firstOrNull { it.adUnitId == adUnitId }?.onCreativeBlocked()
    }

    override fun onUnitRegistered(ad: IWildFullScreenAd) {
        // The replacement goes to the end of the list, which changes sweep order and which unit
        // the phased pass picks next.
        loaders.removeIf { it.adUnitId == ad.adUnitConfig.adUnitId }
        loaders.add(newLoader(ad))
    }

    /**
     * Notifies the shown unit's loader, then reloads the units held by the cache limit one after
     * another (oldest hold first) before sweeping every loader.
     */
    override fun onAdShowFinished(adUnitId: String, trigger: LoadTrigger) {
        loaders.firstOrNull { it.adUnitId == adUnitId }?.onShowFinished()
        // Sorted by heldSinceMs, so the oldest hold reloads first.
        val held = loaders.filter { it.isHeldByCacheLimit }.sortedBy { it.heldSinceMs }
        if (held.isEmpty()) {
            sweep(trigger)
            return
        }
        // The joins run in a coroutine so the caller is not blocked. The sweep runs only after
        // every held reload has finished.
        scope.launch {
            for (loader in held) {
                // Wait for each started load before the next; a null job means no load started.
                loader.requestLoad(trigger, urgent = true)?.join()
            }
            sweep(trigger)
        }
    }

    override fun onStop() = loaders.forEach { it.onStop() }

    override fun snapshots(): List<AdUnitLoadStateSnapshot> = loaders.map { it.snapshot() }

    /** Copy-on-write snapshot of the live loaders, in cache order. */
    internal fun loaderSnapshot(): List<AdUnitLoader> = loaders.toList()

    // --- Phased initial + the single steady-state sweep.

    /**
     * The single steady-state sweep: ask every loader to load.
     */
    private fun sweep(trigger: LoadTrigger, urgent: Boolean = false) {
        loaders.forEach { it.requestLoad(trigger, urgent = urgent) }
    }

    /**
     * Phased-initial pass: units load one at a time. Once every unit is ready the phase is
     * marked completed; once `serialInitialLoadCount` units (all units if negative) are ready
     * the phase completes and every loader is swept.
     */
    private fun advancePhase() {
        if (phaseCompleted.get()) return
        val states = loaders.map { it to it.state }
        // A unit counts as ready when its loader says READY or when its ad already reports ready.
        val ready = states.count { (loader, state) -> state == AdUnitLoadState.READY || loader.ad.isReady }
        // With every unit already ready there is nothing left to load, so the phase just closes
        // without a sweep.
        if (ready == states.size) {
            markPhaseCompleted(); return
        }
        // A negative serialInitialLoadCount means every unit. With 3 units and a count of 1, the
        // first success makes ready 1 >= 1 and everything is swept. A count of 0 completes the
        // phase on the first call that finds any unit not ready.
        val quota = serialInitialLoadCount.let { if (it >= 0) it else states.size }
        if (ready >= quota) {
            // Only the caller that wins this flip sweeps, so racing completions never sweep twice.
            if (phaseCompleted.compareAndSet(false, true)) {
                if (WildLogger.isLoggable(LogLevel.DEBUG)) {
                    WildLogger.log("[Load] serial initial quota reached; steady state is parallel quota=$quota", LogLevel.DEBUG)
                }
                sweep(LoadTrigger.PHASED_INITIAL)
            }
            return
        }
        // Phased-initial stays strictly one-at-a-time.
        // A unit waiting out its reload backoff (RETRY_WAIT) still owns the phase: it will
        // re-fetch via onRetryDue, so the next unit must not start loading in parallel.
        if (states.any { (_, state) -> state.isLoadPending || state == AdUnitLoadState.RETRY_WAIT }) return
        // Picks the first idle, not-ready unit in list order and loads it with priority.
        states.firstOrNull { (loader, state) -> state == AdUnitLoadState.IDLE && !loader.ad.isReady }
            ?.first?.requestLoad(LoadTrigger.PHASED_INITIAL, true)
    }

    private fun markPhaseCompleted() {
        if (phaseCompleted.compareAndSet(false, true)) {
            if (WildLogger.isLoggable(LogLevel.DEBUG)) {
                WildLogger.log("[Load] phased initial load completed; steady state is parallel", LogLevel.DEBUG)
            }
        }
    }

    private fun newLoader(ad: IWildFullScreenAd): AdUnitLoader = AdUnitLoader(
        ad = ad,
        retryPolicy = retryPolicy,
        scope = scope,
        callbacks = object : AdUnitLoader.Callbacks by callbacks {
            // Serialised controller-wide admission under the cache limit (see [admissionLock]).
            // The count covers every OTHER unit occupying or about to occupy a slot — [isLoadPending]
            // or already [IWildFullScreenAd.isReady].
            override fun admitUnderCacheLimit(loader: AdUnitLoader, admit: () -> Unit): Boolean =
                synchronized(admissionLock) {
                    // A null limit means uncapped, so the admit is always granted.
                    val limit = callbacks.cachedAdsLimit()
                    if (limit == null) {
                        admit()
                        return@synchronized true
                    }
                    // The asking loader is left out, so its own pending state never counts against
                    // it. For example, with a limit of 2 and two other units ready or pending,
                    // occupied is 2 and the admit is refused.
                    val occupied = loaders.count {
                        it !== loader && (it.state.isLoadPending || it.ad.isReady)
                    }
                    if (occupied < limit) {
                        admit()
                        true
                    } else false
                }
            // Only a success moves the phase on. A failing unit sits in RETRY_WAIT, which keeps
            // the phase on that unit.
            override fun onUnitLoadCompleted(loader: AdUnitLoader, success: Boolean) {
                callbacks.onUnitLoadCompleted(loader, success)
                // A success may let the phased initial load move on.
                if (success) advancePhase()
            }
            override fun onRetryDue(loader: AdUnitLoader, trigger: LoadTrigger) {
                // A loader replaced by onUnitRegistered is no longer listed; its retry is dropped.
                if (loader !in loaders) return
                callbacks.onRetryDue(loader, trigger)
                // Only this loader's backoff elapsed — re-fetch it alone.
                loader.requestLoad(trigger)
            }
        },
        // Every loader the coordinator builds shares ONE semaphore, so `maxParallelLoads` is a true
        // controller-wide concurrency ceiling rather than a per-unit one.
        loadLimiter = loadLimiter,
        loadEventListener = loadEventListener,
        clock = clock,
    )
}
