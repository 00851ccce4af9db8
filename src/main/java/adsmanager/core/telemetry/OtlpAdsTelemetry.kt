/*
 * Collects SDK events and error codes as in-memory OTLP counters and duration histograms, then
 * exports them as an OTLP/JSON metrics request through the transport. Callers record without
 * suspending: each public call checks config and sampling, then launches the store update on the
 * scope, followed by a debounced persist-and-flush. A flush drains the store into a snapshot,
 * merges it with any spooled window, and posts it. If delivery fails, what happens to the drained
 * data depends on the result: it is restored, dropped and counted, or left on disk. storeLock
 * guards the maps and window start, flushLock orders flush, persist and spool adoption, and
 * timerLock guards the timer and debounce jobs.
 */
package adsmanager.core.telemetry

import adsmanager.core.analytics.CrashReportContext
import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.analytics.SdkSessionKeys
import adsmanager.core.analytics.linkedCrashReportContext
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.TelemetryConfig
import adsmanager.core.internal.Clock
import adsmanager.core.internal.SystemClock
import adsmanager.core.utils.WildLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Default [AdsTelemetryController]: an OTLP/JSON metrics exporter. Events and errors accumulate
 * in memory as counters and histograms and are flushed by a periodic timer, a debounce, and on
 * backgrounding.
 *
 * When [spool] is non-null and telemetry spooling is enabled, the pending window is also written to
 * disk and re-adopted later; spooled windows older than the configured maximum age are dropped.
 *
 * Threading: store mutations are serialized by [storeLock], flushes and persists by [flushLock].
 */
internal class OtlpAdsTelemetry(
    private val analytics: IAnalyticsReporter?,
    private val spool: TelemetrySpool?,
    private val crashContext: CrashReportContext = linkedCrashReportContext(),
    internal val transport: TelemetryTransport = OtlpHttpTransport(),
    private val sampler: TelemetrySampler = TelemetrySampler(),
    internal val clock: Clock = SystemClock,
    private val scope: CoroutineScope,
    internal val ioDispatcher: CoroutineContext = Dispatchers.IO,
) : AdsTelemetryController {

    private val storeLock = Mutex()
    private val flushLock = Mutex()
    private val timerLock = Any()

    /**
     * Series store keyed by metric plus tags, read and written only under storeLock. Counts and
     * histograms share one series budget, maxSeriesPerSession.
     */
    private val counts = LinkedHashMap<TelemetrySeriesKey, Long>()
    private val histograms = LinkedHashMap<TelemetrySeriesKey, TelemetryHistogram>()
    /**
     * Zero means no window is open. The first write after a drain stamps the clock here, and
     * snapshotLocked resets it to zero.
     */
    private var windowStartMs: Long = 0L

    @Volatile private var identity: TelemetryIdentity? = null
    @Volatile private var sessionKeys: SdkSessionKeys? = null
    @Volatile private var config = TelemetryConfig()
    @Volatile private var eventCohort: Boolean? = null

    @Volatile private var flushJob: Job? = null
    @Volatile private var pendingDebounce: Job? = null
    /**
     * Error codes already reported by this instance, so each code reaches analytics, crash context
     * and telemetry at most once.
     */
    private val reportedCodes = ConcurrentHashMap.newKeySet<String>()
    /**
     * Set on the first adoption attempt, even when the spool turns out to be empty, so a spooled
     * window is read into memory at most once.
     */
    private val spoolAdopted = AtomicBoolean(false)

    internal val json = Json {
        encodeDefaults = true
        // Omit null members instead of writing explicit nulls.
        explicitNulls = false
    }

    override fun start(identity: TelemetryIdentity) {
        // The sanitized identity is stored, but the rejected-tag count is taken from the identity
        // as passed in, before sanitizing.
        this.identity = identity.sanitized()
        val rejectedAppTags = identity.rejectedTagCount()
        scope.launch {
            if (rejectedAppTags > 0) {
                WildLogger.log(
                    "[Analytics] TELEMETRY_APP_TAGS_REJECTED count=$rejectedAppTags",
                    LogLevel.WARNING,
                )
            }
            startAfterRejected(this@OtlpAdsTelemetry, rejectedAppTags)
        }
    }

    override fun setSessionKeys(keys: SdkSessionKeys) {
        sessionKeys = keys
    }

    override fun applyConfig(config: TelemetryConfig) {
        // rateChanged compares against the previous config before it is replaced. A disabled
        // config stops the timer and skips the init-series purge.
        val resolved = TelemetryConfigValidator.resolve(config, analytics)
        val rateChanged = resolved.flushIntervalMs != this.config.flushIntervalMs
        this.config = resolved
        if (!resolved.enabled) {
            cancelTimer()
            return
        }
        if (!resolved.initEventsEnabled) {
            // Drop init series already recorded while init events are disabled.
            scope.launch { discardInitSeries() }
        }
        // The timer loop reads flushIntervalMs before each wait, so a running timer picks up a new
        // interval on its next cycle.
        if (rateChanged || flushJob == null) startTimer()
    }

    override fun countEvent(eventName: String, params: Map<String, String>) {
        try {
            // The whole body is wrapped in a catch of Throwable, so a telemetry failure is logged
            // at debug level and never thrown into the caller.
            if (!config.enabled) return
            val event = TelemetryEvent.forAnalyticsEvent(eventName) ?: return
            if (event.isInitEvent) {
                if (!config.initEventsEnabled) return
            } else {
                // Init events skip event sampling and are governed only by initEventsEnabled. All
                // other events also need the cached sampling cohort.
                if (!config.eventsEnabled || !isSampledInForEvents()) return
            }
            // A tag param missing from params is tagged with an empty string, so the series key
            // always has one tag per declared param plus the fixed tags.
            val tags = event.tagParams.map { param ->
                event.tagFor(param, params[param].orEmpty())
            } + event.fixedTags
            // A duration that is absent or not a whole number is ignored, and only the counter is
            // incremented.
            val duration = event.durationParam?.let { params[it]?.toLongOrNull() }
            scope.launch {
                increment(TelemetrySeriesKey(event.metric, tags))
                if (duration != null && event.durationMetric != null) {
                    record(TelemetrySeriesKey(event.durationMetric, tags), duration)
                }
                scheduleDebouncedFlush()
            }
        } catch (e: Throwable) {
            WildLogger.log(
                "[Analytics] telemetry event failed reason=${e.javaClass.simpleName}",
                LogLevel.DEBUG,
            )
        }
    }

    override fun reportError(code: TelemetryErrorCode, message: String, throwable: Throwable?) {
        try {
            // Deduplication happens before the enabled check, so a code first reported while
            // telemetry is disabled is not counted if telemetry is later enabled.
            if (!reportedCodes.add(code.name)) return // reported once per code per session
            val safeMessage = message.take(MAX_MESSAGE_CHARS)
            analytics?.internalError(code.source, code.name, safeMessage)
            crashContext.logError(code.name, safeMessage)
            if (!config.enabled) return
            // The detail sampling draw is made per report, unlike the event cohort, which is drawn
            // once.
            val detail = config.detailEnabled && sampler.isSampledIn(config.detailSamplingRate)
            scope.launch {
                increment("wildlife.ads.sdk.error", "code", code.name)
                if (detail) recordDetail(code, safeMessage, throwable)
                scheduleDebouncedFlush()
            }
        } catch (e: Throwable) {
            WildLogger.log(
                "[Analytics] telemetry report failed reason=${e.javaClass.simpleName}",
                LogLevel.DEBUG,
            )
        }
    }

    override fun onForeground() {
        if (config.enabled) startTimer()
    }

    override fun onBackground() {
        // Persisting before flushing moves the window to disk first, so a failed or interrupted
        // post still leaves it spooled. The flush then sends the spooled window and clears the
        // spool only on delivery.
        cancelTimer()
        scope.launch {
            persist()
            flush()
        }
    }

    internal suspend fun flush(): Boolean = flushLock.withLock { flushLocked() }

    internal suspend fun persist() {
        flushLock.withLock { persistLocked() }
    }

    internal suspend fun storeSizeForTest(): Int = storeLock.withLock { seriesCountLocked() }

    // --- Private implementation ------------------------------------------------------------

    internal suspend fun increment(metric: String, tagKey: String, code: String) {
        // Reported codes go through TelemetryTags.value before keying, the same as the fixed
        // reasons used for the dropped counter.
        increment(TelemetrySeriesKey.of(metric, tagKey, TelemetryTags.value(code)))
    }

    private suspend fun increment(key: TelemetrySeriesKey) {
        storeLock.withLock {
            if (windowStartMs == 0L) windowStartMs = clock.nowMs()
            val current = counts[key]
            // An existing series keeps counting after the cap is reached; only a new key is
            // refused. Example: with a cap of 3 and three series stored, a fourth key adds 1 to
            // the SERIES_CAP dropped counter instead.
            if (current == null && seriesCountLocked() >= config.maxSeriesPerSession) {
                bumpSeriesCapLocked()
            } else {
                counts[key] = (current ?: 0L) + 1L
            }
        }
    }

    private suspend fun record(key: TelemetrySeriesKey, valueMs: Long) {
        storeLock.withLock {
            if (windowStartMs == 0L) windowStartMs = clock.nowMs()
            val current = histograms[key]
            if (current == null && seriesCountLocked() >= config.maxSeriesPerSession) {
                bumpSeriesCapLocked()
            } else {
                histograms[key] = (current ?: TelemetryHistogram.EMPTY).record(valueMs)
            }
        }
    }

    /**
     * The dropped counter is written without a cap check, so it can occupy one slot beyond
     * maxSeriesPerSession.
     */
    private fun bumpSeriesCapLocked() {
        val key = TelemetrySeriesKey.of(
            "wildlife.ads.sdk.error.dropped",
            "reason",
            TelemetryTags.value("SERIES_CAP"),
        )
        counts[key] = (counts[key] ?: 0L) + 1L
    }

    private fun seriesCountLocked(): Int = counts.size + histograms.size

    private fun recordDetail(code: TelemetryErrorCode, message: String, throwable: Throwable?) {
        // Without an identity from start, no detail is exported.
        val operator = identity ?: return
        // Keep only the stack frame lines, dropping exception messages.
        val stack = throwable?.let {
            // Only trimmed lines beginning with "at " are kept, which also drops the "Caused by:"
            // headers. The result is cut to MAX_STACK_CHARS.
            it.stackTraceToString().lineSequence()
                .filter { line -> line.trimStart().startsWith("at ") }
                .joinToString("\n")
                .take(MAX_STACK_CHARS)
        }
        scope.launch {
            val detail = TelemetryErrorDetail(operator, sessionKeys, code, message, stack)
            withContext(ioDispatcher) { transport.exportDetail(config, detail) }
        }
    }

    private suspend fun discardInitSeries() {
        storeLock.withLock {
            // Init series are removed by metric name, whatever their tags.
            counts.keys.removeAll { it.metric == "wildlife.ads.sdk.init" }
            histograms.keys.removeAll { it.metric == "wildlife.ads.sdk.init.duration_ms" }
        }
    }

    internal suspend fun adoptSpooledCounts() {
        flushLock.withLock { adoptSpooledCountsLocked() }
    }

    /** Takes over a spooled window once per session; windows past the maximum age are counted as dropped. */
    private suspend fun adoptSpooledCountsLocked() {
        val spool = spoolIfEnabled(config) ?: return
        if (!spoolAdopted.compareAndSet(false, true)) return
        // The spool is read and then cleared before the age check, so an expired window leaves the
        // disk too.
        val stored = withContext(ioDispatcher) { spool.read() } ?: return
        withContext(ioDispatcher) { spool.clear() }
        // Age is measured from the window's end, in hours. Example: 90,000,000 ms old gives 25.0
        // hours, which exceeds a limit of 24, so the window is expired.
        if ((clock.nowMs() - stored.windowEndMs) / 3.6E6 > config.spoolMaxAgeHours) {
            // Only counter values are summed into SPOOL_EXPIRED. Spooled histograms are discarded
            // without being counted.
            val expired = stored.counts.values.sum()
            storeLock.withLock {
                if (windowStartMs == 0L) windowStartMs = clock.nowMs()
                val key = TelemetrySeriesKey.of(
                    "wildlife.ads.sdk.error.dropped",
                    "reason",
                    TelemetryTags.value("SPOOL_EXPIRED"),
                )
                counts[key] = (counts[key] ?: 0L) + expired
            }
            return
        }
        // A restore adds to existing series and is not limited by the series cap.
        storeLock.withLock { restoreLocked(stored) }
    }

    private suspend fun flushLocked(): Boolean {
        val identity = this.identity ?: return false
        if (!this.config.enabled) return false
        // Config is captured once so the collector URL and spool choice stay fixed for this flush,
        // even if applyConfig runs concurrently.
        val config = this.config
        val spool = spoolIfEnabled(config)
        // Adoption runs first so a fresh spooled window joins the in-memory snapshot. Later spool
        // contents are merged from disk below.
        adoptSpooledCountsLocked()
        val snapshot = storeLock.withLock { snapshotLocked() }
        val spooled = withContext(ioDispatcher) { spool?.read() }
        // With nothing in memory and nothing spooled, there is nothing to send, and the flush
        // counts as successful.
        val merged = TelemetrySnapshot.merge(spooled, snapshot) ?: return true
        val body = try {
            json.encodeToString(OtlpMetricsRequest.serializer(), buildRequest(identity, merged))
        } catch (e: Throwable) {
            WildLogger.log(
                "[Analytics] telemetry encode failed reason=${e.javaClass.simpleName}",
                LogLevel.DEBUG,
            )
            null
        }
        if (body == null) {
            // A spool-only window that fails to encode stays on disk, because the spool was not
            // cleared.
            if (snapshot == null) return false
            storeLock.withLock { restoreLocked(snapshot) }
            return false
        }
        return when (withContext(ioDispatcher) { transport.postMetrics(config.collectorUrl, body) }) {
            is TelemetryExportResult.Delivered -> {
                withContext(ioDispatcher) { spool?.clear() }
                WildLogger.log(
                    "[Analytics] telemetry flushed series=${merged.counts.size + merged.histograms.size}",
                    LogLevel.DEBUG,
                )
                true
            }
            is TelemetryExportResult.Retryable -> {
                // A retryable failure restores only the in-memory part. The spooled part is still
                // on disk for the next attempt.
                if (snapshot == null) return false
                storeLock.withLock { restoreLocked(snapshot) }
                false
            }
            is TelemetryExportResult.Rejected -> {
                // A permanent rejection discards both the drained snapshot and the spool, and
                // records the loss as one dropped-counter increment.
                increment("wildlife.ads.sdk.error.dropped", "reason", "FLUSH_FAILED_PERMANENTLY")
                withContext(ioDispatcher) { spool?.clear() }
                false
            }
        }
    }

    private suspend fun persistLocked() {
        val spool = spoolIfEnabled(config) ?: return
        adoptSpooledCountsLocked()
        // The store is drained here, so after a successful write the window lives only on disk
        // until a flush sends it.
        val snapshot = storeLock.withLock { snapshotLocked() } ?: return
        val merged = TelemetrySnapshot.merge(withContext(ioDispatcher) { spool.read() }, snapshot) ?: return
        val written = withContext(ioDispatcher) { spool.write(merged) }
        if (written) return
        storeLock.withLock { restoreLocked(snapshot) }
        // When the write fails, the snapshot is restored to memory and the failure is counted, so
        // no recorded value is lost.
        increment("wildlife.ads.sdk.error.dropped", "reason", "SPOOL_FULL")
    }

    private fun buildRequest(id: TelemetryIdentity, snapshot: TelemetrySnapshot): OtlpMetricsRequest {
        // Milliseconds become nanoseconds as decimal strings, as OTLP/JSON encodes 64-bit
        // integers. Example: 1,000 ms gives "1000000000".
        val startNanos = (snapshot.windowStartMs * 1_000_000L).toString()
        val endNanos = (snapshot.windowEndMs * 1_000_000L).toString()
        val identityAttributes = listOf(
            OtlpAttribute("game_id", OtlpAnyValue(id.gameId)),
            OtlpAttribute("sdk_environment", OtlpAnyValue(id.sdkEnvironment)),
            OtlpAttribute("platform", OtlpAnyValue(id.platform)),
            OtlpAttribute("sdk_version", OtlpAnyValue(id.sdkVersion)),
        )
        val sumPoints = LinkedHashMap<String, MutableList<OtlpNumberDataPoint>>()
        // Points are grouped by metric name, and each point carries its own tags followed by the
        // identity attributes. Keys that fail to decode are skipped.
        for ((encoded, value) in snapshot.counts) {
            val key = TelemetrySnapshot.decodeKey(encoded) ?: continue
            val attributes = key.tags.map { OtlpAttribute(it.key, OtlpAnyValue(it.value)) } + identityAttributes
            sumPoints.getOrPut(key.metric) { ArrayList() }
                .add(OtlpNumberDataPoint(attributes, startNanos, endNanos, value.toString()))
        }
        val histogramPoints = LinkedHashMap<String, MutableList<OtlpHistogramDataPoint>>()
        for ((encoded, value) in snapshot.histograms) {
            val key = TelemetrySnapshot.decodeKey(encoded) ?: continue
            val attributes = key.tags.map { OtlpAttribute(it.key, OtlpAnyValue(it.value)) } + identityAttributes
            histogramPoints.getOrPut(key.metric) { ArrayList() }.add(
                OtlpHistogramDataPoint(
                    attributes,
                    startNanos,
                    endNanos,
                    value.count.toString(),
                    value.sum.toDouble(),
                    value.buckets.map { it.toString() },
                    TelemetryHistogram.BOUNDS_MS.map { it.toDouble() },
                ),
            )
        }
        val sumMetrics = sumPoints.map { (name, points) -> OtlpMetric(name, sum = OtlpSum(points)) }
        val histogramMetrics = histogramPoints.map { (name, points) ->
            OtlpMetric(name, "ms", histogram = OtlpHistogram(points))
        }
        // Histogram metrics come before sum metrics in the request. Within each group, metrics
        // follow first-seen order because the maps are LinkedHashMap.
        val metrics = histogramMetrics + sumMetrics
        return OtlpMetricsRequest(
            listOf(
                OtlpResourceMetrics(
                    OtlpResource(id.resourceAttributes()),
                    listOf(OtlpScopeMetrics(metrics)),
                ),
            ),
        )
    }

    private fun snapshotLocked(): TelemetrySnapshot? {
        if (counts.isEmpty() && histograms.isEmpty()) return null
        // A store restored from a snapshot keeps that snapshot's start. The clock fallback covers
        // a store filled without a stamped start.
        val start = windowStartMs.takeIf { it != 0L } ?: clock.nowMs()
        val snapshot = TelemetrySnapshot(
            windowStartMs = start,
            windowEndMs = clock.nowMs(),
            counts = counts.mapKeys { (key, _) -> TelemetrySnapshot.encodeKey(key) },
            histograms = histograms.mapKeys { (key, _) -> TelemetrySnapshot.encodeKey(key) },
        )
        // Clearing under the same lock as the copy means each recorded value goes into exactly one
        // snapshot.
        counts.clear()
        histograms.clear()
        windowStartMs = 0L
        return snapshot
    }

    /** Merges a drained or spooled window back into the in-memory store. */
    private fun restoreLocked(snapshot: TelemetrySnapshot) {
        snapshot.counts.forEach { (encoded, value) ->
            val key = TelemetrySnapshot.decodeKey(encoded) ?: return@forEach
            counts[key] = (counts[key] ?: 0L) + value
        }
        snapshot.histograms.forEach { (encoded, value) ->
            val key = TelemetrySnapshot.decodeKey(encoded) ?: return@forEach
            histograms[key] = histograms[key]?.plus(value) ?: value
        }
        // The merged window starts at the earlier of the two starts, so restored data keeps its
        // original start time.
        windowStartMs = if (windowStartMs == 0L) {
            snapshot.windowStartMs
        } else {
            minOf(windowStartMs, snapshot.windowStartMs)
        }
    }

    private fun spoolIfEnabled(config: TelemetryConfig): TelemetrySpool? =
        spool?.takeIf { config.spoolEnabled }

    private fun isSampledInForEvents(): Boolean =
        eventCohort ?: sampler.isSampledIn(config.eventSamplingRate).also { eventCohort = it }

    internal fun startTimer() {
        synchronized(timerLock) {
            if (!config.enabled) return
            // A running timer is left as it is, so repeated foreground or config calls never start
            // a second loop.
            if (flushJob?.isActive == true) return
            flushJob = scope.launch {
                while (true) {
                    delay(config.flushIntervalMs)
                    // A cancel of the timer stops the wait, not a flush under way, which has
                    // drained the window and must deliver or restore it.
                    withContext(NonCancellable) { flush() }
                }
            }
        }
    }

    private fun cancelTimer() {
        synchronized(timerLock) {
            flushJob?.cancel()
            flushJob = null
        }
    }

    private suspend fun scheduleDebouncedFlush() {
        synchronized(timerLock) {
            // At most one debounce is pending. Example: events at 0 s, 2 s and 4 s share one
            // persist and flush at 5 s, and an event at 6 s schedules the next one at 11 s.
            if (pendingDebounce?.isActive == true) return
            pendingDebounce = scope.launch {
                delay(DEBOUNCE_MS)
                persist()
                flush()
            }
        }
    }

    internal companion object {
        const val MAX_MESSAGE_CHARS: Int = 512
        const val MAX_STACK_CHARS: Int = 2048

        private const val DEBOUNCE_MS = 5_000L
    }
}
