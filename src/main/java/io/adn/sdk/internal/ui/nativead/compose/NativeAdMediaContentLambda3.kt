/*
 * Passes single-argument callbacks to a NativeVideoMediaViewModel, and the classId fixed at
 * construction picks the branch that runs on every invoke. The progress branch does the most work.
 * It saves the position, forwards progress to the tracker and reports Open Measurement media
 * events. The controller's set serves as the shared record of which events were already sent. Each
 * branch casts the argument to the type it expects, and invoke always returns Unit.
 */
package io.adn.sdk.internal.ui.nativead.compose

import android.view.View
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.thirdparty.omsdk.model.VideoAdSessionWithEvents
import io.adn.sdk.internal.thirdparty.omsdk.model.QuartileEvent
import io.adn.sdk.internal.ui.nativead.NativeVideoMediaViewModel

/**
 * Values 0 to 5 select a named branch, and any other classId falls through to the Boolean mute
 * branch. An argument of a different type than the branch casts to throws ClassCastException.
 */
internal class NativeAdMediaContentLambda3(private val model: NativeVideoMediaViewModel, private val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(this.classId) {
            0 -> {
                val view = p1 as View
                model.onViewAttached(view)
            }
            1 -> {
                val state = p1 as VideoState
                // Only a pause saves the position; other video states are ignored.
                if (state is VideoState.Paused) {
                    model.savePlaybackPosition(state.positionMs)
                }
            }
            2 -> {
                val progress = p1 as PlaybackProgress
                val currentPosition = progress.currentPosition
                // Any positive position counts as rendered, so notifyMediaRendered runs on every
                // such update, not only the first.
                if (currentPosition > 0L) {
                    model.notifyMediaRendered()
                }
                model.savePlaybackPosition(currentPosition)
                model.videoTracker.trackProgress(progress)
                val adMeasurementController = model.adMeasurementController
                // The set is changed in place, so events added here persist in the controller
                // across calls, and an event already in it is never sent again.
                val reportedEvents = adMeasurementController.remainingMessages as LinkedHashSet<QuartileEvent>
                // Each OM SDK media event is reported once; failures while reporting are ignored.
                if (!reportedEvents.contains(QuartileEvent.START)) {
                    // START is checked on every update regardless of percentage, so the first
                    // progress callback sends it even at 0%.
                    val totalDuration = progress.totalDuration
                    // A missing session or a throwing start call is swallowed here, and START is
                    // still marked afterwards, so it is not retried.
                    runCatching {
                        val session = adMeasurementController.session as VideoAdSessionWithEvents?
                            ?: throw IllegalArgumentException("No active session")
                        // The duration is divided by 1000 before it is sent, and the OM SDK start
                        // call's second argument, the player volume, is passed as 0.
                        session.mediaEvents.start(totalDuration / 1000f, 0.0f)
                    }
                    reportedEvents.add(QuartileEvent.START)
                }
                // The fraction is scaled and truncated, so 0.249 gives 24 and no quartile, while
                // 0.25 gives 25.
                val percent = (progress.percentage * 100).toInt()
                // The checks form an else-if chain, so at most one quartile is sent per update. If
                // progress jumps from 10% to 80%, this call sends only FIRST_QUARTILE. MIDPOINT
                // and THIRD_QUARTILE follow on the next two updates.
                if (percent >= 25 && !reportedEvents.contains(QuartileEvent.FIRST_QUARTILE)) {
                    runCatching {
                        val session = adMeasurementController.session as VideoAdSessionWithEvents?
                            ?: throw IllegalArgumentException("No active session")
                        session.mediaEvents.firstQuartile()
                    }
                    reportedEvents.add(QuartileEvent.FIRST_QUARTILE)
                } else if (percent >= 50 && !reportedEvents.contains(QuartileEvent.MIDPOINT)) {
                    runCatching {
                        val session = adMeasurementController.session as VideoAdSessionWithEvents?
                            ?: throw IllegalArgumentException("No active session")
                        session.mediaEvents.midpoint()
                    }
                    reportedEvents.add(QuartileEvent.MIDPOINT)
                } else if (percent >= 75 && !reportedEvents.contains(QuartileEvent.THIRD_QUARTILE)) {
                    runCatching {
                        val session = adMeasurementController.session as VideoAdSessionWithEvents?
                            ?: throw IllegalArgumentException("No active session")
                        session.mediaEvents.thirdQuartile()
                    }
                    reportedEvents.add(QuartileEvent.THIRD_QUARTILE)
                } else if (percent >= 100 && !reportedEvents.contains(QuartileEvent.COMPLETE)) {
                    runCatching {
                        val session = adMeasurementController.session as VideoAdSessionWithEvents?
                            ?: throw IllegalArgumentException("No active session")
                        session.mediaEvents.complete()
                    }
                    reportedEvents.add(QuartileEvent.COMPLETE)
                }
            }
            3 -> {
                val positionSec = p1 as Double
                val bufferingPositionsSec = model.diagnosticAdShow.bufferingPositionsSec
                // The whole list is rewritten into the tag on each call, joined by '|', so
                // positions 1.5 and 3.0 give "1.5|3.0".
                bufferingPositionsSec.add(positionSec)
                model.diagnosticAdShow.tags["buffering_positions"] =
                    bufferingPositionsSec.joinToString("|")
            }
            4 -> {
                val message = p1 as String
                model.renderingState = RenderingState.Failure(AdException(AdError.AssetRenderingError, message))
            }
            5 -> {
                val floatValue = p1 as Float
                model.onViewVisiblePercentChanged(floatValue)
            }
            else -> {
                val booleanValue = p1 as Boolean
                model.onMuteToggle(booleanValue)
            }
        }
        return Unit
    }
}
