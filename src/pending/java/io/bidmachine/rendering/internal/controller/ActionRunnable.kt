/*
 * Task2 with two behaviours, chosen by the constructor that built it. The click form hands a
 * resolved URL's systemComponent and the ClickData to a ClickProcessor. The player form polls a
 * BaseVideoPlayer through UITaskManager. Each of its runs, while an AtomicBoolean flag is set,
 * reads playback state, fires at most one start or quartile event, reports progress and reposts
 * itself after 16 ms. The three untyped fields are reinterpreted by classId in onRun, so their
 * casts hold only for the constructor that set them.
 */
package io.bidmachine.rendering.internal.controller

import androidx.room.Room
import io.bidmachine.rendering.internal.ClickProcessor
import io.bidmachine.rendering.internal.Task2
import io.bidmachine.rendering.internal.adform.video.AdformVideoHandler
import io.bidmachine.rendering.internal.adform.video.player.BaseVideoPlayer
import io.bidmachine.rendering.model.ClickData
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.utils.taskmanager.UITaskManager
import io.bidmachine.util.ProcessUrlResult
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class ActionRunnable : Task2 {
    /**
     * 0 selects the click form and 1 the player form; onRun treats any non-zero value as the
     * player form.
     */
    private val classId: Int
    /**
     * The click form holds target, result and click data here. The player form holds the running
     * flag, the quartile counter and the player.
     */
    private val first: Any
    private val second: Any
    private val third: Any

    constructor(
        target: Any,
        result: ProcessUrlResult,
        clickData: ClickData
    ) {
        classId = 0
        first = target
        second = result
        third = clickData
    }

    /**
     * The flag starts false, so onRun does nothing for this form until the flag is set. The
     * counter starts at 0, the start event.
     */
    constructor(player: BaseVideoPlayer) {
        classId = 1
        first = AtomicBoolean(false)
        second = AtomicInteger(0)
        third = player
    }

    override fun onRun() {
        when (classId) {
            // The first field must be a ClickProcessor, or the cast throws.
            0 -> (first as ClickProcessor).handleClick((second as ProcessUrlResult).systemComponent, third as ClickData)
            else -> {
                if ((first as AtomicBoolean).get()) {
                    val player = third as BaseVideoPlayer
                    val ordinal = second as AtomicInteger
                    // Player reads are wrapped so that any Exception counts as not playing, no
                    // position or zero volume, instead of ending the polling loop.
                    val isPlaying = try {
                        player.isPlaying()
                    } catch (exception: Exception) {
                        false
                    }
                    if (isPlaying) {
                        val position = try {
                            player.getPosition()
                        } catch (exception2: Exception) {
                            null
                        }
                        if (position != null) {
                            val savedPosition = player.savedPosition
                            // Quartile checks run only with a positive savedPosition, the value
                            // used as the total length in the percentage.
                            if (savedPosition > 0L) {
                                // Take savedPosition 20000. Quartile 0 needs more than -1 percent,
                                // so it fires on the first playing tick even at position 0.
                                // Quartile 1 needs above 24 percent and is reached at position
                                // 5000 (25). Quartile 4 needs above 99 percent and is reached at
                                // 19900 (99.5). Afterwards the counter is 5, and its 124 percent
                                // threshold is not passed while position stays within
                                // savedPosition.
                                val quartile = ordinal.get()
                                // The next quartile event is due once playback passes its 25% mark
                                if (position.toFloat() * 100.0f / savedPosition.toFloat() > (quartile.toFloat() * 25.0f) - 1.0f) {
                                    // Once player.finished is set, the start and quartile events
                                    // are skipped, but the counter still advances and case 4 still
                                    // calls complete().
                                    val isReached = player.finished
                                    when (quartile) {
                                        0 -> {
                                            if (!isReached.get()) {
                                                // With no host the event is dropped, and since the
                                                // counter advances below, that quartile is not
                                                // retried. The host's target must be an
                                                // AdformVideoHandler, or the cast throws.
                                                val host = player.host
                                                if (host != null) {
                                                    val target = host.target as AdformVideoHandler
                                                    val compositeVideoMeasurer = target.measurer
                                                    if (compositeVideoMeasurer != null) {
                                                        // The same savedPosition is passed to onMediaStarted
                                                        // as the media duration, with the current volume, or
                                                        // 0 when reading it fails.
                                                        val duration = player.savedPosition
                                                        compositeVideoMeasurer.onMediaStarted(duration.toFloat(), try {
                                                            player.getVolume()
                                                        } catch (exception3: Exception) {
                                                            0.0f
                                                        })
                                                    }
                                                    // OnStart is sent whenever a host exists, even when
                                                    // the measurer is null.
                                                    target.eventSender.send(
                                                        EventType.OnStart,
                                                        null,
                                                        null
                                                    )
                                                }
                                            }
                                        }
                                        1 -> {
                                            if (!isReached.get()) {
                                                val host2 = player.host
                                                if (host2 != null) {
                                                    val target2 = host2.target as AdformVideoHandler
                                                    val compositeVideoMeasurer2 = target2.measurer
                                                    compositeVideoMeasurer2?.onMediaFirstQuartile()
                                                    target2.eventSender.send(
                                                        EventType.OnFirstQuartile,
                                                        null,
                                                        null
                                                    )
                                                }
                                            }
                                        }
                                        2 -> {
                                            if (!isReached.get()) {
                                                val host3 = player.host
                                                if (host3 != null) {
                                                    val target3 = host3.target as AdformVideoHandler
                                                    val compositeVideoMeasurer3 = target3.measurer
                                                    compositeVideoMeasurer3?.onMediaMidpoint()
                                                    target3.eventSender.send(
                                                        EventType.OnMidpoint,
                                                        null,
                                                        null
                                                    )
                                                }
                                            }
                                        }
                                        3 -> {
                                            if (!isReached.get()) {
                                                val host4 = player.host
                                                if (host4 != null) {
                                                    val target4 = host4.target as AdformVideoHandler
                                                    val compositeVideoMeasurer4 = target4.measurer
                                                    compositeVideoMeasurer4?.onMediaThirdQuartile()
                                                    target4.eventSender.send(
                                                        EventType.OnThirdQuartile,
                                                        null,
                                                        null
                                                    )
                                                }
                                            }
                                        }
                                        4 -> {
                                            player.complete()
                                        }
                                    }
                                    // The counter moves on once per tick that passes a threshold.
                                    // At most one event fires per run even if playback jumped past
                                    // several marks; the rest follow on later ticks.
                                    ordinal.incrementAndGet()
                                }
                            }
                        }
                    }
                    // Position is read again for the progress report. This runs on every tick
                    // while the flag is set, also when not playing or when the read fails and
                    // yields null.
                    val currentPosition = try {
                        player.getPosition()
                    } catch (exception4: Exception) {
                        null
                    }
                    player.reportProgress(currentPosition)
                    // Polls the player again after 16 ms while running
                    Room.a(this, false)
                    // Posting this same instance keeps its fields, so the counter persists across
                    // ticks.
                    UITaskManager.postDelayed(this, TimeUnit.MILLISECONDS.toMillis(16L))
                }
            }
        }
    }
}
