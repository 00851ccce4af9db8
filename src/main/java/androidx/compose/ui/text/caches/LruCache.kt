/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the name
 * androidx.compose.ui.text.caches.LruCache (not a class of Compose's jars): here a video scene's ad video
 * tracker, on the asset's URL, its tracking and the tracker sender: the VAST progress events and offset
 * trackers sent once each as playback passes them, the mute and unmute trackers at each toggle. Only the
 * members its callers use.
 */
package androidx.compose.ui.text.caches

import com.google.firebase.iid.GmsRpc
import io.adn.sdk.internal.data.repository.AdTrackerSenderImpl
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress

internal class LruCache(
    @JvmField val assetUri: String,
    @JvmField val tracking: GmsRpc,
    @JvmField val sender: AdTrackerSenderImpl,
) {
    /** The trackers already sent: each progress tracker goes once. */
    private val sent = HashSet<String>()

    /** Sends the mute or the unmute trackers. */
    fun trackMuteState(isMuted: Boolean) {
        val events = tracking.events
        send(if (isMuted) events.mute else events.unMute, once = false)
    }

    /** Sends the trackers that playback has reached at [progress]: start, the quartiles, complete and the offsets. */
    fun trackProgress(progress: PlaybackProgress) {
        val events = tracking.events
        val fraction = progress.percentage
        if (progress.currentPosition > 0L) send(events.start)
        if (fraction >= 0.25f) send(events.firstQuartile)
        if (fraction >= 0.5f) send(events.midpoint)
        if (fraction >= 0.75f) send(events.thirdQuartile)
        if (fraction >= 1f) send(events.complete)
        send(tracking.timeTrackers.filter { it.millis <= progress.currentPosition }.map { it.url })
        send(tracking.percentageTrackers.filter { it.percents <= fraction * 100 }.map { it.url })
    }

    private fun send(urls: List<*>, once: Boolean = true) {
        urls.filterIsInstance<String>().forEach { url -> if (!once || sent.add(url)) sender.send(url) }
    }
}
