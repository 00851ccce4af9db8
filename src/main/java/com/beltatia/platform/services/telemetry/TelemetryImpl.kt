/*
 * Runs the periodic telemetry flush loop. A one-shot task on the scheduler flushes and then
 * schedules the next task. A flush gathers dirty instruments, wraps them with the tenant resource,
 * sends them through the transport and emits them on the flushed event. Foreground and background
 * callbacks resume and pause the loop, and dispose stops it for good. pendingTick, isPaused,
 * isDisposed and flushStatus are changed under lifecycleLock. Sampling compares a per-instance
 * random value against the current rate.
 */
package com.beltatia.platform.services.telemetry

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.telemetry.TelemetryMetrics
import com.beltatia.platform.api.telemetry.TelemetryOptions
import com.beltatia.platform.utilities.event.EventEmitter

class TelemetryImpl(
    private val dependencies: PlatformTelemetryDependencies,
    internal val options: TelemetryOptions = TelemetryOptions(),
) : TelemetryInternal {
    override val metrics =
        TelemetryMetrics(
            dependencies.config,
            options.additionalGlobalTags,
            dependencies.clock,
        )

    private val transport = dependencies.transport
    private val scheduler = dependencies.scheduler
    /**
     * The sample is drawn once, so a rate change alone decides enabling. With a sample of 0.3, a
     * rate of 0.5 enables telemetry and a rate of 0.2 disables it.
     */
    private val sampleSubject = dependencies.random.nextSample()
    private val flushedEmitter = EventEmitter<List<TelemetryMetricData>>()
    private val samplingUpdatedEmitter = EventEmitter<Boolean>()
    private val lifecycleLock = Any()

    /**
     * This is assigned in init only after the first tick is scheduled, and dispose invokes it and
     * then clears it.
     */
    private var unsubscribeLifecycle: (() -> Unit)?

    private val resource =
        TelemetryResource(
            attributes =
                listOf(
                    TelemetryAttribute(key = "service.name", stringValue = dependencies.config.tenantId),
                ),
        )

    override var flushStatus: TelemetryInternal.FlushLoopStatus =
        TelemetryInternal.FlushLoopStatus.WAITING_FOR_ACTIVATION
        private set

    private var pendingTick: TelemetryScheduledWork? = null
    private var isPaused = false
    private var isDisposed = false

    /**
     * The init block must follow the declarations above it, because property initializers and init
     * blocks run in textual order and these calls use the emitters, pendingTick and the flags.
     */
    init {
        updateSamplingRate(options.samplingRate)
        scheduleNextTick()
        unsubscribeLifecycle =
            dependencies.lifecycle.subscribe(
                onForeground = { resume() },
                onBackground = { applicationEnteredBackground() },
            )
    }

    private fun collectDirtyMetrics(): List<TelemetryMetricData> {
        val dirtyMetrics = mutableListOf<TelemetryMetricData>()

        for (instrument in metrics.instrumentList()) {
            if (!instrument.isDirty) {
                continue
            }

            dirtyMetrics.add(instrument.collectMetric())

            // The flag is cleared only after collectMetric has taken the instrument's data.
            instrument.isDirty = false
        }

        return dirtyMetrics
    }

    private fun scheduleNextTick() {
        synchronized(lifecycleLock) {
            scheduleNextTickLocked()
        }
    }

    /**
     * The caller must hold lifecycleLock. resume calls this directly from inside its own
     * synchronized block.
     */
    private fun scheduleNextTickLocked() {
        if (isPaused || isDisposed) {
            return
        }

        // Each tick reschedules itself after flushing. Cancelling pendingTick, together with the
        // paused and disposed guard, is therefore what ends the loop.
        pendingTick =
            scheduler.schedule(options.flushIntervalMillis) {
                flush()
                scheduleNextTick()
            }
    }

    override fun applicationEnteredBackground() {
        // Pausing first leaves flushStatus SUSPENDED, because flush sets RUNNING only while the
        // loop is not paused.
        pause()
        flush()
    }

    override fun dispose() {
        synchronized(lifecycleLock) {
            // Repeated dispose calls do nothing after the first one.
            if (isDisposed) {
                return
            }

            isDisposed = true
            // Setting isPaused keeps scheduleNextTickLocked from scheduling again. A later resume
            // only clears the flag and returns at the isDisposed check.
            isPaused = true
            unsubscribeLifecycle?.invoke()
            unsubscribeLifecycle = null
            pendingTick?.cancel()
            pendingTick = null
            flushStatus = TelemetryInternal.FlushLoopStatus.SUSPENDED
            scheduler.shutdown()
            transport.shutdown()
        }
    }

    override fun flush() {
        // When the user is not sampled, nothing is collected, so instruments keep their dirty data
        // and flushStatus is left unchanged.
        if (!isEnabled()) {
            return
        }

        // While not paused, the status becomes RUNNING even when nothing turns out to be sent.
        synchronized(lifecycleLock) {
            if (!isPaused) {
                flushStatus = TelemetryInternal.FlushLoopStatus.RUNNING
            }
        }

        val metricsToFlush = collectDirtyMetrics()
        // With no dirty metrics, nothing is sent and the flushed event is not emitted.
        if (metricsToFlush.isEmpty()) {
            return
        }

        PlatformTelemetryLog.i("Flushing ${metricsToFlush.size} metrics.")

        val resourceMetrics =
            TelemetryResourceMetrics(
                resource = resource,
                scopeMetrics = listOf(TelemetryScopeMetrics(metrics = metricsToFlush)),
            )

        transport.send(TelemetryRequestBody(resourceMetrics = listOf(resourceMetrics)))
        flushedEmitter.emit(metricsToFlush)
    }

    override val flushed: Event<List<TelemetryMetricData>>
        get() = flushedEmitter.event

    override val samplingUpdated: Event<Boolean>
        get() = samplingUpdatedEmitter.event

    /**
     * The comparison is strict, so a rate of 0 disables every instance.
     */
    override fun isEnabled(): Boolean = sampleSubject < options.samplingRate

    override fun pause() {
        synchronized(lifecycleLock) {
            // The status is forced to SUSPENDED even when the loop was already paused.
            flushStatus = TelemetryInternal.FlushLoopStatus.SUSPENDED

            if (isPaused) {
                return
            }

            pendingTick?.cancel()
            pendingTick = null
            isPaused = true
        }
    }

    override fun resume() {
        synchronized(lifecycleLock) {
            if (!isPaused) {
                return
            }

            isPaused = false
            scheduleNextTickLocked()
        }
    }

    override fun updateSamplingRate(samplingRate: Double) {
        // This changes the shared options object in place. The event then fires on every call,
        // even when the enabled result has not changed.
        options.samplingRate = samplingRate

        if (isEnabled()) {
            PlatformTelemetryLog.i("User was sampled, Telemetry enabled.")
        }

        samplingUpdatedEmitter.emit(isEnabled())
    }
}
