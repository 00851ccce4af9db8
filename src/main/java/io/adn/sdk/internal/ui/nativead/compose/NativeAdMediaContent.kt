package io.adn.sdk.internal.ui.nativead.compose

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.domain.repository.AdVideoPlayer
import io.adn.sdk.internal.ui.common.design.view.SimplifiedVideoView
import io.adn.sdk.internal.ui.nativead.NativeImageMediaViewModel
import io.adn.sdk.internal.ui.nativead.NativeMediaViewModel
import io.adn.sdk.internal.ui.nativead.NativeVideoMediaViewModel
import io.adn.sdk.internal.ui.utils.pollVisibility
import io.adn.sdk.publisher.AdnNativeMediaOptions
import io.adn.sdk.publisher.AdnNativePlayerEngine
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * A native ad's main media (written from its callers, the native ad's media view and composable; its
 * callbacks are the classes NativeAdMediaContentLambda3, 5 and 9): the image, or the video in its player, with
 * [options] applied and the video's later mute and autoplay state passed to its player, a tracking view over it
 * that tells the view model when it is attached and how much of it is visible, and a click on it handed to [onClick].
 */
@Composable
internal fun NativeAdMediaContent(
    viewModel: NativeMediaViewModel,
    options: AdnNativeMediaOptions? = null,
    onClick: () -> Unit,
) {
    LaunchedEffect(viewModel, options) { options?.let(viewModel::applyMediaOptions) }
    when (viewModel) {
        is NativeImageMediaViewModel -> {
            val uiState by viewModel.uiState.collectAsState()
            AsyncImage(
                model = uiState.data,
                contentDescription = null,
                onSuccess = NativeAdMediaContentLambda9(viewModel, 0)::invoke,
                onError = NativeAdMediaContentLambda9(viewModel, 1)::invoke,
            )
            MediaTrackingView(viewModel, NativeAdMediaContentLambda9(viewModel, 2), NativeAdMediaContentLambda9(viewModel, 3), onClick)
        }
        is NativeVideoMediaViewModel -> {
            val uiState by viewModel.uiState.collectAsState()
            var madePlayer by remember(viewModel) { mutableStateOf<AdVideoPlayer?>(null) }
            AndroidView(
                factory = { context ->
                    val filePath = uiState.filePath
                    val player: AdVideoPlayer =
                        if (uiState.playerEngine is AdnNativePlayerEngine.Default && filePath != null) {
                            SimplifiedVideoView(
                                context, filePath, uiState.playbackPosition, uiState.isMuted,
                                uiState.playAutomatically, uiState.scaleMode,
                                NativeAdMediaContentLambda5(viewModel, 1)::invoke,
                                NativeAdMediaContentLambda3(viewModel, 1)::invoke,
                                NativeAdMediaContentLambda3(viewModel, 2)::invoke,
                                NativeAdMediaContentLambda3(viewModel, 4)::invoke,
                            ).also { video ->
                                // the media's destroy (its tracker's scope cancelled) ends the video it plays, as it releases the saved ExoPlayer
                                viewModel.visibilityTracker.scope.coroutineContext.job.invokeOnCompletion { video.release() }
                            }
                        } else {
                            val engine = uiState.playerEngine as? AdnNativePlayerEngine.Exo
                            val saved = viewModel.savedPlayer
                            if (saved != null && engine?.useSharedPlayer == true && saved.exoPlayer != null) {
                                saved
                            } else {
                                viewModel.videoPlayerFactory.createVideoPlayer(
                                    filePath?.let(PlayerSource::Local) ?: PlayerSource.Streaming(uiState.videoUrl.orEmpty()),
                                    uiState.playbackPosition, uiState.isMuted, uiState.playAutomatically, true,
                                    uiState.scaleMode, engine?.useTextureSurface == true,
                                    NativeAdMediaContentLambda5(viewModel, 1)::invoke,
                                    NativeAdMediaContentLambda3(viewModel, 1)::invoke,
                                    { buffering ->
                                        if (buffering) NativeAdMediaContentLambda3(viewModel, 3)(viewModel.uiState.value.playbackPosition / 1000.0)
                                    },
                                    NativeAdMediaContentLambda3(viewModel, 2)::invoke,
                                    NativeAdMediaContentLambda3(viewModel, 4)::invoke,
                                ).also { viewModel.savedPlayer = it }
                            }
                        }
                    madePlayer = player
                    player.playerView
                },
            )
            // the player is made with the state of its time: the later mute (the publisher's toggle) and autoplay
            // (the media seen on screen) reach it here
            LaunchedEffect(madePlayer, uiState.isMuted) { madePlayer?.setMute(uiState.isMuted) }
            LaunchedEffect(madePlayer, uiState.playAutomatically) {
                madePlayer?.run { if (uiState.playAutomatically) play() else pause() }
            }
            MediaTrackingView(viewModel, NativeAdMediaContentLambda3(viewModel, 0), NativeAdMediaContentLambda3(viewModel, 5), onClick)
        }
    }
}

/** The media's tracking view: attached once, its visible share polled while it is tracked; a tap on it is a click. */
@Composable
private fun MediaTrackingView(
    viewModel: NativeMediaViewModel,
    onViewAttached: (Any?) -> Any?,
    onVisiblePercentChanged: (Any?) -> Any?,
    onClick: () -> Unit,
) {
    var trackingView by remember { mutableStateOf<FrameLayout?>(null) }
    AndroidView(factory = { context -> FrameLayout(context).also { it.setOnClickListener { onClick() }; trackingView = it } })
    LaunchedEffect(trackingView) {
        val view = trackingView ?: return@LaunchedEffect
        onViewAttached(view)
        val tracker = viewModel.visibilityTracker
        if (tracker.visibilityJob?.isActive != true) {
            tracker.trackedView = view
            tracker.onVisiblePercentChanged = { onVisiblePercentChanged(it) }
            tracker.visibilityJob = tracker.scope.launch { pollVisibility(tracker) }
        }
    }
}
