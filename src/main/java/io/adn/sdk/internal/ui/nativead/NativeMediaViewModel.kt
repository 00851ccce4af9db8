/*
 * Base view model for native ad media, either image or video, which links the ad's view to an ad
 * measurement session, records the rendered impression and turns visibility changes into
 * diagnostic reports. onViewAttached opens the measurement session on the first attach and
 * registers the view on every attach. notifyMediaRendered sets renderingState to Success and fires
 * impressions at most once. onViewVisiblePercentChanged reacts only when visibility flips and
 * reads renderingState to choose between a success or a failure report. destroy stops the tracker
 * and the session and ignores any exception they throw.
 */
package io.adn.sdk.internal.ui.nativead

import android.view.View

import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ad.NativeAdEvent
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder.NativeAdShow
import io.adn.sdk.internal.domain.model.analytics.DiagnosticReportState
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.domain.repository.AdMeasurementController
import io.adn.sdk.internal.ui.utils.ViewVisibilityTracker
import io.adn.sdk.publisher.AdnNativeMediaOptions

import kotlinx.coroutines.launch

internal abstract class NativeMediaViewModel(
    val asset: NativeAdAsset.Media,
    val visibilityTracker: ViewVisibilityTracker = ViewVisibilityTracker(),
    val adMeasurementController: AdMeasurementController,
    val diagnosticReporter: DiagnosticReporter,
) : Destroyable {
    /**
     * Guards onViewAttached so the session is created, started and load-tracked only on the first
     * attach, however often the view is attached again.
     */
    private var measurementSessionCreated = false

    /**
     * Set by notifyMediaRendered; once it is true, later calls return at once, so impressions are
     * counted at most once per instance.
     */
    var mediaDisplayedNotified = false

    open fun applyMediaOptions(options: AdnNativeMediaOptions) = Unit

    override fun destroy() {
        // runCatching swallows exceptions from both calls; if visibilityTracker.destroy throws,
        // stopSession is skipped.
        runCatching {
            visibilityTracker.destroy()
            adMeasurementController.stopSession()
        }
    }

    fun notifyMediaRendered() {
        if (mediaDisplayedNotified) return
        mediaDisplayedNotified = true
        // Recording Success here means that when the media later leaves the screen, the show is
        // reported as a success and not a failure.
        renderingState = RenderingState.Success
        mediaListener?.apply {
            // The listener's Impression event is emitted only when trackImpression returns true,
            // while the measurement impression below is sent in every case, even when no listener
            // is set.
            if ((adTracker.a as g).trackImpression(ad.impressionTrackers)) {
                scope.launch { _adEvent.emit(NativeAdEvent.Impression.INSTANCE) }
            }
        }
        adMeasurementController.trackImpression()
    }

    open fun onClicked() = Unit

    fun onViewAttached(view: View) {
        if (!measurementSessionCreated) {
            measurementSessionCreated = true
            val impressionType =
                when (asset) {
                    is NativeAdAsset.Media.Image -> "image"

                    is NativeAdAsset.Media.Video -> "video"
                }

            adMeasurementController.run {
                createAdSession(impressionType)
                startAdSession(impressionType)
                trackAdLoad()
            }
        }
        // Runs on every attach, so a recreated view is registered with the session that already
        // exists.
        adMeasurementController.registerAdSessionView(view)
    }

    internal var renderingState: RenderingState = RenderingState.Progress

    private var savedIsVisible = false

    internal val diagnosticAdShow = NativeAdShow(asset)

    open fun onViewVisiblePercentChanged(visiblePercent: Float) {
        // Anything above 1% counts as visible; for example, 0.5% still counts as hidden.
        val isVisible = visiblePercent > 0.01f
        // Only transitions count, so repeated callbacks with the same visibility produce no
        // reports.
        if (isVisible == savedIsVisible) return
        savedIsVisible = isVisible
        val currentState = renderingState

        if (isVisible) {
            // Start a fresh diagnostic show event each time the media becomes visible again
            diagnosticAdShow.apply {
                reportState = DiagnosticReportState.None
                startTime = null
                bufferingPositionsSec.clear()
                tags.remove("buffering_positions")
            }
            // The lambda reads savedIsVisible each time it runs, so the reporter sees the current
            // visibility and not the value captured at start.
            diagnosticReporter.reportStart(diagnosticAdShow) { savedIsVisible }
        } else {
            // Leaving the screen closes the current show event, as a failure if rendering failed
            // and otherwise as a success; a state still in Progress also counts as a success.
            when (currentState) {
                is RenderingState.Failure -> {
                    diagnosticReporter.reportFailure(diagnosticAdShow, currentState.exception)
                }

                else -> {
                    diagnosticReporter.reportSuccess(diagnosticAdShow, null)
                }
            }
        }
    }

    var mediaListener: NativeAdViewModel? = null
}
