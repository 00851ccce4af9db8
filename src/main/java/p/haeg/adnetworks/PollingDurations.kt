package p.haeg.adnetworks

import org.json.JSONArray
import org.json.JSONObject

/**
 * The durations a DynamicPoller took to find its content, kept between runs under its key: the
 * next run waits their average before its first look. Written from its callers.
 */
class PollingDurations(private val durations: MutableList<Long> = mutableListOf()) {

    fun addDuration(duration: Long) {
        durations.add(duration)
        while (durations.size > MAX_KEPT) durations.removeAt(0)
    }

    /** The average of the kept durations; the given duration while none is kept. */
    fun durationFor(current: Long): Long = if (durations.isEmpty()) current else durations.average().toLong()

    fun toJSON(): JSONObject = JSONObject().put(KEY, JSONArray(durations))

    companion object {
        private const val KEY = "durations"
        private const val MAX_KEPT = 10

        fun fromJson(json: String?): PollingDurations? = json?.let {
            runSafely {
                val array = JSONObject(it).getJSONArray(KEY)
                PollingDurations((0 until array.length()).mapTo(mutableListOf()) { i -> array.getLong(i) })
            }
        }
    }
}
