/*
 * Records every load event with its time since the first event seen, keeps only the newest entries
 * in a concurrent deque, and logs each event when debug logging is on. The first event sets the
 * shared time origin through a compare-and-set on zero, so concurrent first events agree on one
 * origin. The count is kept next to the deque so it can be bounded without calling its size.
 * `clear` resets the entries, the count and the origin together, so the next event starts the
 * timeline again at about zero.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class LoadTimelineRecorder(
    private val capacity: Int = 500,
) : LoadEventListener {

    data class Entry(
        val elapsedMs: Long,
        val adType: AdType,
        val adUnitId: String,
        val transition: String,
        val detail: String,
    )

    private val entries = ConcurrentLinkedDeque<Entry>()
    private val count = AtomicInteger(0)
    private val startMs = AtomicLong(0)

    override fun onLoadEvent(event: LoadEvent) {
        /**
         * Succeeds only while the origin is still zero, so the first event's entry gets an elapsed
         * time near zero.
         */
        startMs.compareAndSet(0, System.currentTimeMillis())
        val elapsed = System.currentTimeMillis() - startMs.get()

        entries.addLast(
            Entry(
                elapsedMs = elapsed,
                adType = event.adType,
                adUnitId = event.adUnitId,
                transition = event.transition,
                detail = event.detail,
            ),
        )

        // Each check increments the count, so every pass also undoes that increment;
        // a successfully evicted entry takes one more off.
        while (count.incrementAndGet() > capacity) {
            // With capacity 500 and 500 stored, the 501st add raises count to 501, eviction and
            // undo bring it to 499, and the next check raises it to 500 and stops.
            if (entries.pollFirst() != null) count.decrementAndGet()
            count.decrementAndGet()
        }

        if (WildLogger.isLoggable(LogLevel.DEBUG)) {
            // An empty detail adds nothing, so the log line has no trailing space.
            val suffix = if (event.detail.isEmpty()) "" else " ${event.detail}"
            WildLogger.log(
                "[Load] ${event.transition} ad_type=${event.adType} ad_unit=${event.adUnitId}$suffix",
                LogLevel.DEBUG,
            )
        }
    }

    /**
     * Copies the deque into a new list, so later events do not change a snapshot already returned.
     */
    fun snapshot(): List<Entry> = entries.toList()

    fun clear() {
        entries.clear()
        count.set(0)
        startMs.set(0)
    }
}
