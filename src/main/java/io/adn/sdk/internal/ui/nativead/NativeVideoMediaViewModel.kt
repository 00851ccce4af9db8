/*
 * Video form of the native media view model, which keeps a StateFlow of UI state for the video
 * view to collect and applies the publisher's media options to it. Mute toggles and clicks are
 * passed on as video session events when a video session exists. The initial state holds either a
 * local file path or a streaming URL, depending on the resource type, and starts muted and not
 * autoplaying. Visibility drives two thresholds: the base class uses 1% for diagnostics, and this
 * class uses a configurable threshold for autoplay, pausing the saved player when the media drops
 * below it. destroy runs the base cleanup and then releases the saved player.
 */
package io.adn.sdk.internal.ui.nativead

import androidx.compose.ui.text.caches.LruCache
import com.iab.omid.library.voodooio.adsession.media.InteractionType

import io.adn.sdk.internal.data.repository.player.AdExoPlayerImpl
import io.adn.sdk.internal.data.repository.player.AdVideoPlayerFactoryImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.FileResource
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.repository.AdMeasurementController
import io.adn.sdk.internal.thirdparty.omsdk.model.VideoAdSessionWithEvents
import io.adn.sdk.internal.ui.nativead.state.NativeAdVideoUiState
import io.adn.sdk.publisher.AdnMediaMute
import io.adn.sdk.publisher.AdnMediaScaleMode
import io.adn.sdk.publisher.AdnNativeMediaOptions
import io.adn.sdk.publisher.AdnNativePlayerEngine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class NativeVideoMediaViewModel(
    asset: NativeAdAsset.Media.Video,
    val videoPlayerFactory: AdVideoPlayerFactoryImpl,
    val videoTracker: LruCache,
    val adMeasurementActor: AdMeasurementController,
    diagnosticReporter: DiagnosticReporter,
) : NativeMediaViewModel(asset, adMeasurementController = adMeasurementActor, diagnosticReporter = diagnosticReporter) {
    var savedPlayer: AdExoPlayerImpl? = null

    private val _uiState =
        MutableStateFlow(
            NativeAdVideoUiState(
                uuid = asset.uuid,
                filePath = (asset.resource as? FileResource.Local)?.filePath,
                videoUrl = (asset.resource as? FileResource.Streaming)?.let { asset.url },
                showMute = true,
                isMuted = true,
                playAutomatically = false,
                playerEngine = AdnNativePlayerEngine.Default,
                scaleMode = AdnMediaScaleMode.Zoom,
                useExoPlayer = false,
                playbackPosition = 0L,
            ),
        )
    val uiState: StateFlow<NativeAdVideoUiState> = _uiState.asStateFlow()

    /**
     * With the default of 0.5, more than half of the media must be visible for autoplay; it
     * changes only through applyMediaOptions.
     */
    private var playbackVisibilityThreshold: Float = 0.5f

    override fun applyMediaOptions(options: AdnNativeMediaOptions) {
        // Only thresholds strictly between 0 and 1 are accepted
        options.playbackVisibilityThreshold
            ?.toFloat()
            ?.takeIf { it > 0.0f && it < 1.0f }
            ?.let { playbackVisibilityThreshold = it }

        // StateFlow.update may run this lambda more than once if the state changes at the same
        // time, so it must stay free of side effects.
        _uiState.update { state ->
            val newPlayerEngine = options.playerEngine
            val newScaleMode = options.scaleMode
            val updated = state.copy(playerEngine = newPlayerEngine, scaleMode = newScaleMode)

            // Default keeps the current isMuted value, which starts as true; Custom overrides it,
            // so a Custom state with isMuted false makes the media unmuted.
            when (val muteState = options.muteState) {
                AdnMediaMute.Default -> {
                    updated
                }

                is AdnMediaMute.Custom -> {
                    updated.copy(isMuted = muteState.isMuted)
                }
            }
        }
    }

    override fun destroy() {
        super.destroy()
        // The player is released after the base cleanup, and clearing the reference stops a second
        // destroy from releasing it again.
        savedPlayer?.release()
        savedPlayer = null
    }

    override fun onClicked() {
        super.onClicked()
        runCatching {
            // The cast and requireNotNull throw when there is no video session; runCatching then
            // drops the click event without crashing.
            val session = requireNotNull(adMeasurementActor.session as VideoAdSessionWithEvents?) { "No active session" }
            session.mediaEvents.adUserInteraction(InteractionType.CLICK)
        }
    }

    fun onMuteToggle(isMuted: Boolean) {
        _uiState.update { it.copy(isMuted = isMuted) }
        videoTracker.trackMuteState(isMuted)
        runCatching {
            val session = requireNotNull(adMeasurementActor.session as VideoAdSessionWithEvents?) { "No active session" }
            // The volume is reported only as 0 when muted or 1 when unmuted, never any value in
            // between.
            session.mediaEvents.volumeChange(if (isMuted) 0.0f else 1.0f)
        }
    }

    override fun onViewVisiblePercentChanged(visiblePercent: Float) {
        super.onViewVisiblePercentChanged(visiblePercent)
        // This threshold is separate from the base class's 1% check; at 30% visible with the
        // default 0.5, the diagnostic show starts but playAutomatically stays false.
        val isVisible = visiblePercent > playbackVisibilityThreshold
        _uiState.update { it.copy(playAutomatically = isVisible) }
        // Below the threshold, the saved ExoPlayer is paused directly by clearing playWhenReady;
        // nothing happens if no player has been saved.
        if (!isVisible) {
            savedPlayer
                ?.exoPlayer
                ?.let { player ->
                    player.playWhenReady = false
                    if (player.isPlaying) {
                        player.playWhenReady = false
                    }
                }
        }
    }

    fun savePlaybackPosition(positionMs: Long) {
        // Zero and negative positions are ignored, so a report of 0 cannot replace a saved resume
        // position.
        if (positionMs > 0L) {
            _uiState.update { it.copy(playbackPosition = positionMs) }
        }
    }
}
