package com.moloco.sdk.acm.recorder

import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.internal.MolocoLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Counts metrics per mediation; each name-with-tags key keeps its running count.
 */
public class MetricsRecorder private constructor(public val mediation: String?) : CountEventRecorder {
    private val counts = ConcurrentHashMap<String, AtomicLong>()

    override fun recordCountEvent(event: CountEvent) {
        val key = "${event.name}${event.tags}"
        val count = counts.getOrPut(key) { AtomicLong() }.incrementAndGet()
        MolocoLogger.debug("MetricsRecorder", "$key count=$count mediation=$mediation")
    }

    public companion object {
        private val noMediation = MetricsRecorder(null)

        /** The shared recorder for metrics that belong to no mediation. */
        @JvmStatic
        public fun withNoMediation(): MetricsRecorder = noMediation
    }
}
