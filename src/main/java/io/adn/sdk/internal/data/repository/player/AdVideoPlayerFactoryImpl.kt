/*
 * Builds an AdExoPlayerImpl from loose arguments. It packs the options and three callbacks into an
 * AdVideoPlayerConfig, wraps onProgress in a progress tracker, and creates a buffering tracker
 * only for streaming sources. The two factories held here are passed unchanged to every player it
 * builds.
 */
package io.adn.sdk.internal.data.repository.player

import androidx.emoji2.text.MetadataRepo
import com.android.billingclient.api.zzdn
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.publisher.AdnMediaScaleMode
import io.bidmachine.k
import io.bidmachine.l

internal class AdVideoPlayerFactoryImpl(
    private val playerFactory: MetadataRepo,
    private val playerViewFactory: k.c
) {
    fun createVideoPlayer(
        source: PlayerSource,
        initialPlaybackPosition: Long,
        initialMuteState: Boolean,
        initialPlaybackState: Boolean,
        loopPlayback: Boolean,
        scaleMode: AdnMediaScaleMode,
        useTextureSurface: Boolean,
        onFirstFrameRendered: () -> Unit,
        onPlayerStateChanged: (VideoState) -> Unit,
        onBuffering: (Boolean) -> Unit,
        onProgress: (PlaybackProgress) -> Unit,
        onError: (String) -> Unit,
    ): AdExoPlayerImpl {

        // onBuffering and onProgress are left out of the config; they reach the player only
        // through the trackers built below.
        val config = AdVideoPlayerConfig(
            source = source,
            initialPlaybackPosition = initialPlaybackPosition,
            initialMuteState = initialMuteState,
            initialPlaybackState = initialPlaybackState,
            loopPlayback = loopPlayback,
            scaleMode = scaleMode,
            useTextureSurface = useTextureSurface,
            onFirstFrameRendered = onFirstFrameRendered,
            onPlayerStateChanged = onPlayerStateChanged,
            onError = onError,
        )

        val progressTracker = l(onProgress)

        // Local sources get null here, so the player skips its buffering refresh calls for them
        // and onBuffering is never invoked.
        val bufferingTracker = when (source) {
            is PlayerSource.Streaming -> {
                zzdn(onBuffering, 10)
            }
            is PlayerSource.Local -> {
                null
            }
        }


        return AdExoPlayerImpl(
            config = config,
            playerFactory = playerFactory,
            playerViewFactory = playerViewFactory,
            progressTracker = progressTracker,
            bufferingTracker = bufferingTracker
        )
    }
}
