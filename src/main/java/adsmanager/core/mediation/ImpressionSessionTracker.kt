package adsmanager.core.mediation

import adsmanager.core.api.AdType
import adsmanager.core.configuration.CostAdjustedConfig
import adsmanager.core.internal.Clock
import adsmanager.core.internal.ElapsedRealtimeClock
import adsmanager.core.internal.SystemClock
import adsmanager.core.mediation.strategies.AdStrategy
import adsmanager.core.mediation.strategies.BannerBasis
import adsmanager.core.mediation.strategies.BannerBasisEstimator
import adsmanager.core.mediation.strategies.BannerBasisSettings
import adsmanager.core.mediation.strategies.BannerStamp
import adsmanager.core.mediation.strategies.EligibleTimeline
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Process-global, in-memory tracker for two signals: time since the last impression of every ad
 * type, and the buffered per-impression banner revenues on an eligible-time banner clock.
 *
 * Nothing here is persisted; all state lives only as long as the process.
 */
object ImpressionSessionTracker : DefaultLifecycleObserver {

    /**
     * Caller-supplied value from [recordImpression]; it is not read from [clock].
     */
    var lastImpressionTimestamp: Long? = null
        private set
    var lastImpressionAdType: AdType? = null
        private set

    /**
     * The [AdStrategy] of the last recorded impression. Set together with [lastImpressionAdType].
     * Null until the first impression, and cleared by [reset].
     */
    var lastImpressionStrategy: AdStrategy? = null
        private set

    // "In-app" clock: elapsed while the process is in the foreground only, so background time
    // does not count.
    private var foregroundStart: Long? = null
    private var foregroundAccumulatedMs: Long = 0L
    private var lastImpressionForegroundMs: Long? = null

    // Injectable clocks. [clock] is wall time (per-ad-type recency, in-app time); [monotonicClock]
    // is the monotonic elapsed clock used for the banner timeline and load anchor.
    internal var clock: Clock = SystemClock
    internal var monotonicClock: Clock = ElapsedRealtimeClock

    // ---- Time-since-last-impression, per ad type ----
    private val lastImpressionByAdType = mutableMapOf<AdType, Long>()
    private val viewCountByAdType = mutableMapOf<AdType, Int>()

    // ---- Banner revenue ----
    //
    // All banner-clock state is guarded by [bannerLock].
    private val bannerLock = Any()

    // Bounded buffer of per-impression revenues, oldest-first (trimming KEEPS the newest entries).
    private val bannerStamps = ArrayDeque<BannerStamp>()

    // Eligible-time pause segments. Starts paused for both BACKGROUND and BANNER_HIDDEN.
    private val bannerTimeline = EligibleTimeline().also { startPaused(it) }
    private val visibleBanners = mutableSetOf<Any>()
    /**
     * Negative infinity means no load yet. Now minus it is +infinity, so the load grace stays
     * closed until [recordBannerLoaded] runs.
     */
    private var lastBannerLoadSeconds: Double = Double.NEGATIVE_INFINITY
    private var basisSettings = BannerBasisSettings(CostAdjustedConfig())

    /**
     * The timeline prune boundary for monotonic [now]: `now - bannerBufferEntryTtlSeconds`,
     * extended back to the newest buffered stamp while the load grace is open.
     */
    private fun pruneBoundary(now: Double): Double {
        var floor = now - basisSettings.bannerBufferEntryTtlSeconds
        // While the grace is open, pause history is kept back to the newest stamp, so its eligible
        // age stays computable even past the TTL. Example: TTL 30, now 100, newest stamp at 60
        // gives floor min(70, 60) = 60.
        if (now - lastBannerLoadSeconds < basisSettings.loadGraceSeconds) {
            bannerStamps.lastOrNull()?.let { floor = minOf(floor, it.rawSeconds) }
        }
        return floor
    }

    // ---- Banner-clock pause causes ----

    /** A cause that pauses the banner clock. */
    enum class BannerPause { BACKGROUND, FULL_SCREEN_AD, BANNER_HIDDEN }

    /** Monotonic now in fractional seconds. */
    private fun nowSeconds(): Double = monotonicClock.nowMs() / 1000.0

    /** Pauses both BACKGROUND and BANNER_HIDDEN at t=0. */
    private fun startPaused(timeline: EligibleTimeline) {
        timeline.setPaused(BannerPause.BACKGROUND, true, rawNow = 0.0)
        timeline.setPaused(BannerPause.BANNER_HIDDEN, true, rawNow = 0.0)
    }

    /** Eligible seconds since the last buffered banner stamp (null before the first). */
    fun secondsSinceLastBanner(): Double? = synchronized(bannerLock) {
        // Measured on the eligible-time clock, so spans paused by any cause (background,
        // full-screen ad, hidden banner) are not counted.
        bannerStamps.lastOrNull()?.let { bannerTimeline.eligibleBetween(it.rawSeconds, nowSeconds()) }
    }

    /** The banner basis estimate over a copy of the current buffer, taken under [bannerLock]. */
    fun bannerBasis(): BannerBasis = synchronized(bannerLock) {
        // The estimator receives a separate list, so it works on a fixed set of stamps taken under
        // the lock.
        BannerBasisEstimator.estimate(bannerStamps.toList(), bannerTimeline, nowSeconds(), basisSettings)
    }

    /**
     * Read-only snapshot of the banner-clock state: the pause causes, the visible banner count,
     * the buffered stamps with their eligible ages, the age since the last banner load, whether
     * the load grace is open, the raw basis estimate and the configured bounds.
     */
    fun bannerClockSnapshot(): BannerClockSnapshot = synchronized(bannerLock) {
        val snapshotNow = nowSeconds()
        // The newest stamp is never flagged as previous, even when its eligible age exceeds the
        // TTL.
        val newestIndex = bannerStamps.size - 1
        val paused = bannerTimeline.pausedBy.map { it.toString() }.sorted()
        val visible = visibleBanners.size
        val stamps = bannerStamps.mapIndexed { index, stamp ->
            val eligible = bannerTimeline.eligibleBetween(stamp.rawSeconds, snapshotNow)
            BannerClockSnapshot.Stamp(
                revenue = stamp.revenue,
                ageSeconds = eligible,
                expired = index < newestIndex && eligible > basisSettings.bannerBufferEntryTtlSeconds,
            )
        }
        val anchor = lastBannerLoadSeconds
        // Before any load the anchor is negative infinity, so the age is infinite and reported as
        // null, and the grace below is false.
        val ageSinceLoad = (snapshotNow - anchor).takeIf { it.isFinite() }
        val inGrace = snapshotNow - anchor < basisSettings.loadGraceSeconds
        BannerClockSnapshot(
            stamps = stamps,
            pausedBy = paused,
            visibleBanners = visible,
            secondsSinceLastBannerLoad = ageSinceLoad,
            loadGraceActive = inGrace,
            basis = BannerBasisEstimator.estimate(
                bannerStamps.toList(), bannerTimeline, snapshotNow, basisSettings,
            ),
            bufferSize = basisSettings.bufferSize,
            bannerBufferEntryTtlSeconds = basisSettings.bannerBufferEntryTtlSeconds,
            bannerDurationFloorSeconds = basisSettings.bannerDurationFloorSeconds,
            bannerDurationCeilSeconds = basisSettings.bannerDurationCeilSeconds,
        )
    }

    /** The buffered per-impression banner revenues, oldest-first. */
    fun bannerRevenues(): List<Double> = synchronized(bannerLock) {
        bannerStamps.map { it.revenue }
    }

    /**
     * Applies the banner-clock config and adopts its buffer bound: an already-oversized buffer
     * is trimmed OLDEST-first.
     */
    fun configureBannerBasis(config: CostAdjustedConfig) {
        synchronized(bannerLock) {
            basisSettings = BannerBasisSettings(config)
            // removeFirst drops the oldest entry, so shrinking the bound keeps the newest stamps.
            while (bannerStamps.size > basisSettings.bufferSize) bannerStamps.removeFirst()
        }
    }

    /** Records the wall-clock time of a banner impression. */
    fun recordBannerImpression() {
        // Only the per-type wall-clock map moves. The last-impression fields and the in-app anchor
        // are left untouched.
        lastImpressionByAdType[AdType.BANNER] = clock.nowMs()
    }

    /** Anchors the load grace at the current monotonic time. */
    fun recordBannerLoaded() {
        synchronized(bannerLock) {
            lastBannerLoadSeconds = nowSeconds()
        }
    }

    /**
     * Stamps [revenue] at the current monotonic time, appends it, trims OLDEST-first to the
     * bounded buffer, and prunes the timeline to [pruneBoundary].
     */
    fun recordBannerRevenue(revenue: Double) {
        synchronized(bannerLock) {
            val now = nowSeconds()
            bannerStamps.addLast(BannerStamp(revenue, now))
            // Trim before pruning. The new stamp is the newest, so the grace extension in
            // [pruneBoundary] can hold history back to it.
            while (bannerStamps.size > basisSettings.bufferSize) bannerStamps.removeFirst()
            bannerTimeline.pruneBefore(pruneBoundary(now))
        }
    }

    /**
     * Closed foreground spans plus the open one, if any. Example: 5000 accumulated, foreground
     * since 10000, now 12000 gives 7000.
     */
    private val currentForegroundMs: Long
        get() = foregroundAccumulatedMs + (foregroundStart?.let { clock.nowMs() - it } ?: 0L)

    /**
     * Milliseconds the app has been in the foreground since the last impression, or null before
     * the first impression. Time the app is backgrounded is excluded.
     */
    fun inAppMillisecondsSinceLastImpression(): Long? =
        lastImpressionForegroundMs?.let { currentForegroundMs - it }

    /** Records an impression of [adType] under [strategy] at [timestamp]. Updates the in-app clock,
     * the last-impression fields, and the per-ad-type map. */
    fun recordImpression(timestamp: Long, adType: AdType, strategy: AdStrategy) {
        // Snapshot of the foreground clock that [inAppMillisecondsSinceLastImpression] later
        // subtracts.
        lastImpressionForegroundMs = currentForegroundMs
        lastImpressionTimestamp = timestamp
        lastImpressionAdType = adType
        lastImpressionStrategy = strategy
        lastImpressionByAdType[adType] = timestamp
    }

    /** Milliseconds since the last impression of [adType] (wall clock), or -1 if none this process. */
    fun millisecondsSinceSessionLastImpression(adType: AdType): Long {
        // The -1 sentinel separates "no impression this process" from an elapsed time of 0.
        val last = lastImpressionByAdType[adType] ?: return -1L
        return clock.nowMs() - last
    }

    /** Milliseconds since the last interstitial OR rewarded impression this process, or -1 if
     * neither has impressed. */
    fun millisecondsSinceSessionLastVideoImpression(): Long {
        // The newer of the two video timestamps wins. Either type alone is enough.
        val last = listOfNotNull(
            lastImpressionByAdType[AdType.INTERSTITIAL],
            lastImpressionByAdType[AdType.REWARDED],
        ).maxOrNull() ?: return -1L
        return clock.nowMs() - last
    }

    /** Counts one view of [adType]. */
    fun countSessionView(adType: AdType) {
        // A missing entry counts as 0, so the first call stores 1.
        viewCountByAdType[adType] = sessionViewCount(adType) + 1
    }

    /** Views of [adType] this process. */
    fun sessionViewCount(adType: AdType): Int = viewCountByAdType[adType] ?: 0

    val bannerImpressionCount: Int get() = sessionViewCount(AdType.BANNER)

    fun sessionVideoViewCount(): Int =
        sessionViewCount(AdType.INTERSTITIAL) + sessionViewCount(AdType.REWARDED)

    /**
     * Sets one banner-clock pause cause at the current monotonic time; on un-pause, also prunes
     * the timeline to [pruneBoundary].
     */
    fun setBannerPaused(pause: BannerPause, paused: Boolean) {
        synchronized(bannerLock) {
            val now = nowSeconds()
            bannerTimeline.setPaused(pause, paused, rawNow = now)
            if (!paused) bannerTimeline.pruneBefore(pruneBoundary(now))
        }
    }

    /**
     * Per-banner visibility: the BANNER_HIDDEN cause is active while no banner is visible.
     */
    fun setBannerVisible(banner: Any, visible: Boolean) {
        synchronized(bannerLock) {
            // Visibility is tracked per banner in a set, so repeated calls for one banner count
            // once. BANNER_HIDDEN clears when any banner is visible and returns only once the last
            // one is hidden.
            if (visible) visibleBanners.add(banner) else visibleBanners.remove(banner)
            // This nests [bannerLock]. JVM monitors are reentrant, so the inner synchronized does
            // not block.
            setBannerPaused(BannerPause.BANNER_HIDDEN, visibleBanners.isEmpty())
        }
    }

    /** Clears every recorded impression, buffered banner stamp, and session view count.
     * Re-pauses the banner timeline and resets the load anchor. */
    fun reset() {
        foregroundAccumulatedMs = 0L
        foregroundStart = null
        lastImpressionForegroundMs = null
        lastImpressionTimestamp = null
        lastImpressionAdType = null
        lastImpressionStrategy = null
        lastImpressionByAdType.clear()
        viewCountByAdType.clear()
        synchronized(bannerLock) {
            bannerStamps.clear()
            visibleBanners.clear()
            bannerTimeline.reset()
            // Re-pause at t=0 after the timeline reset.
            startPaused(bannerTimeline)
            lastBannerLoadSeconds = Double.NEGATIVE_INFINITY
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // A repeated onStart without an onStop keeps the running span instead of restarting it.
        if (foregroundStart == null) foregroundStart = clock.nowMs()
        setBannerPaused(BannerPause.BACKGROUND, paused = false)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Closes the open span into the accumulator. A stop without a prior start adds nothing.
        foregroundStart?.let { foregroundAccumulatedMs += clock.nowMs() - it }
        foregroundStart = null
        setBannerPaused(BannerPause.BACKGROUND, paused = true)
    }
}
