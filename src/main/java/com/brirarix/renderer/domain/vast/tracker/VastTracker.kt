/*
 * Every request goes through send, which logs it and passes the trimmed URL to the HttpTracker.
 * Only trackProgress remembers what it has sent, in the fired set kept across calls.
 * trackImpression, trackClick and trackEvent send every time they are called, so calling one of
 * them twice sends its requests twice.
 */
package com.brirarix.renderer.domain.vast.tracker

import com.brirarix.renderer.domain.LogLevel
import com.brirarix.renderer.domain.StdOutLogger
import com.brirarix.renderer.domain.vast.model.Impression
import com.brirarix.renderer.domain.vast.model.Tracking

/**
 * Fires the VAST tracking URLs of an ad: impressions, clicks, named events and playback progress.
 * Progress events (start, quartiles, complete and timed "progress" offsets) fire once each per
 * tracker, however often progress is reported.
 */
class VastTracker(
    private val httpTracker: HttpTracker,
    logLevel: LogLevel = LogLevel.INFO
) {
    /**
     * Each value is compared with a Tracking's event attribute, so it must match the VAST event
     * name exactly.
     */
    enum class Event(val value: String) {
        LOADED("loaded"),
        START("start"),
        FIRST_QUARTILE("firstQuartile"),
        MIDPOINT("midpoint"),
        THIRD_QUARTILE("thirdQuartile"),
        COMPLETE("complete"),
        SKIP("skip"),
        PROGRESS("progress")
    }

    data class Click(val url: String)

    private val logger = StdOutLogger(logLevel)
    /**
     * Trackings already sent by trackProgress. Membership uses Tracking equality, so two equal
     * entries fire only once between them.
     */
    private val fired = mutableSetOf<Tracking>()

    fun trackImpression(impression: Impression) {
        impression.value?.let { send("impression", it) }
    }

    fun trackClick(clicks: List<Click>) {
        clicks.forEach { send("click", it.url) }
    }

    /**
     * Sends every entry for the event without recording it, so repeated calls send again.
     */
    fun trackEvent(tracking: List<Tracking>, event: Event) {
        tracking.filter { it.event == event.value }.forEach { sendTracking(it) }
    }

    /**
     * [percent] is how much of the video has played; [currentPosition], in seconds, also fires
     * the "progress" events whose offset has been reached.
     */
    fun trackProgress(tracking: List<Tracking>, percent: Int, currentPosition: Int? = null) {
        // Collects every quartile whose threshold has been passed. For example, a percent of 60
        // gives start, firstQuartile and midpoint, so a jump from 10 to 60 still fires both
        // quartiles it skipped.
        val reached = QUARTILES.filter { (threshold, _) -> percent >= threshold }.map { it.second.value }
        tracking.filter { it.event in reached && it !in fired }.forEach { sendOnce(it) }
        // Progress entries each carry their own offset and are tested one by one.
        tracking.filter { it.event == Event.PROGRESS.value && it !in fired }
            .filter { offsetReached(it.offset, percent, currentPosition) }
            .forEach { sendOnce(it) }
    }

    private fun offsetReached(offset: String?, percent: Int, currentPosition: Int?): Boolean {
        if (offset == null) return false
        // A percentage offset such as "10%" fires once percent reaches 10. A number that cannot be
        // parsed never fires.
        if (offset.endsWith("%")) return offset.dropLast(1).trim().toIntOrNull()?.let { percent >= it } ?: false
        // A "HH:MM:SS" timecode becomes whole seconds: "00:01:05.5" gives 65. A wrong part count
        // or a part that cannot be parsed makes offsetReached return false.
        val seconds = offset.split(":").takeIf { it.size == 3 }?.let { (h, m, s) ->
            (h.toIntOrNull() ?: return false) * 3600 + (m.toIntOrNull() ?: return false) * 60 +
                (s.toDoubleOrNull() ?: return false).toInt()
        } ?: return false
        // Timecode offsets need currentPosition; without it they never fire.
        return currentPosition != null && currentPosition >= seconds
    }

    private fun sendOnce(tracking: Tracking) {
        // The entry is marked fired before sending, so one without a URL is also never tried
        // again.
        fired.add(tracking)
        sendTracking(tracking)
    }

    private fun sendTracking(tracking: Tracking) {
        // The event name labels the log line, with "event" used when it is null.
        tracking.value?.let { send(tracking.event ?: "event", it) }
    }

    private fun send(what: String, url: String) {
        logger.log(LogLevel.INFO, "Tracking $what: $url")
        httpTracker.track(url.trim())
    }

    private companion object {
        val QUARTILES = listOf(
            0 to Event.START,
            25 to Event.FIRST_QUARTILE,
            50 to Event.MIDPOINT,
            75 to Event.THIRD_QUARTILE,
            100 to Event.COMPLETE
        )
    }
}
