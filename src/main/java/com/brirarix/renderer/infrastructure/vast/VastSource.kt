/*
 * Loads a VAST ad's companion image and video, launches the activities that show them, and then
 * drives one shared ExoPlayer for them. The expected order is loadImage and loadVideo, then
 * presetView, then updateBitmap and updatePlayer from the launched views, and finally pause,
 * resume or release. The player is lateinit, so any player call before loadVideo has assigned it
 * throws. startProgress and stopProgress share progressHandler, which sends a position tick every
 * second on the main looper until playback reaches its end or the player is released.
 */
package com.brirarix.renderer.infrastructure.vast

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.brirarix.renderer.domain.RendererLocator
import com.brirarix.renderer.domain.vast.VastRenderer
import com.brirarix.renderer.domain.vast.VastSourceAdapter
import com.brirarix.renderer.domain.vast.views.CompanionPlayerActivity
import com.brirarix.renderer.domain.vast.views.VastCompanionView
import com.brirarix.renderer.domain.vast.views.VastVideoPlayerActivity
import com.brirarix.renderer.domain.vast.views.VastVideoView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * TODO:
 * All access to ExoPlayer should be done through the main thread.
 * This implementation is not thread-safe.
 */
data class VastSource(
        val context: Context,
        val imageDownloader: ImageDownloader
): VastSourceAdapter {

    // The companion image
    private var bitmap: Bitmap? = null

    // The player that will play the video
    private lateinit var player: Player

    /**
     * Non-null only between startProgress and stopProgress. Setting it to null also stops a tick
     * that is already running from posting the next one.
     */
    private var progressHandler: Handler? = null

    /**
     * Reports 0 at once, then reports the position every 1000 ms. The duration is read only once,
     * at the start. For example, with a duration of 3500 the ticks report about 1000, 2000, 3000
     * and then a value of at least 3500, after which no further tick is posted.
     */
    private fun startProgress(player: Player, callback: (position: Long) -> Unit) {
        val videoDuration = player.duration
        callback(0)
        progressHandler = Handler(Looper.getMainLooper())
        // The Runnable posts itself again through this, so one object keeps the loop going.
        fun runnable(): Runnable {
            return object : Runnable {
                override fun run() {
                    val currentPosition = player.currentPosition
                    callback(currentPosition)
                    if (currentPosition < videoDuration) {
                        progressHandler?.postDelayed(this, 1000)
                    }
                }
            }
        }
        progressHandler?.postDelayed(runnable(), 1000)
    }

    private fun stopProgress() {
        // Passing null removes every pending tick posted to this handler.
        progressHandler?.removeCallbacksAndMessages(null)
        progressHandler = null
    }

    override suspend fun loadImage(url: String) {
        bitmap = imageDownloader.downloadImage(url)
    }

    override suspend fun loadVideo(url: String) {
        // Connects the player's listener callbacks to this suspending call, so loadVideo returns
        // only once the video is ready or the player has failed.
        val completion = CompletableDeferred<Unit>()
        withContext(Dispatchers.Main) {
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            val source = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                    MediaItem.fromUri(url)
            )

            // With 0 ms of buffer needed to start, playback can begin at once. The player then
            // keeps between 3 and 5 seconds buffered and needs 2 seconds after a rebuffer.
            val loadControl = DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        3000, // minBufferMs
                        5000, // maxBufferMs
                        0, // bufferForPlaybackMs
                        2000 //bufferForPlaybackAfterRebufferMs
                    ).build()

            player = SimpleExoPlayer.Builder(context)
                .setLoadControl(loadControl)
                .build()
            player.setMediaSource(source)
        }
        // Completes once the player has finished loading the video
        player.addListener(object : Player.EventListener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                if (state == Player.STATE_READY) {
                    completion.complete(Unit)
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                // await then throws this error to the caller of loadVideo.
                completion.completeExceptionally(error)
            }
        })
        withContext(Dispatchers.Main) {
            player.prepare()
        }
        completion.await() // Suspends until completed
    }

    /**
     * Loads the correct views for the ad and launches them
     */
    override fun presetView(renderer: VastRenderer) {
        // Stores the renderer under its view model id, which is the same value each activity gets
        // as its "id" extra.
        RendererLocator.put(renderer.viewModel.id, renderer)
        val vastIntent = Intent(
            context, VastVideoPlayerActivity::class.java
        ).apply {
            putExtra("id", renderer.viewModel.id)
        }
        val companionIntent = if (renderer.viewModel.companionCreative != null) {
            Intent(
                context, CompanionPlayerActivity::class.java
            )
        } else {
            null
        }?.apply {
            putExtra("id", renderer.viewModel.id)
        }

        // startActivities puts the last intent on top. The video activity is therefore shown
        // first, and the companion, when present, sits beneath it.
        val intentList = listOfNotNull(companionIntent, vastIntent)
        context.startActivities(intentList.toTypedArray())
    }

    override fun updatePlayer(
        vastVideoView: VastVideoView,
        clickUrl: String?,
        onVideoStarted: () -> Unit,
        onVideoError: (String) -> Unit,
        onVideoEnded: () -> Unit,
        onVideoProgress: (Long, Long) -> Unit
    ) {
        vastVideoView.prepare(player, clickUrl)

        player.addListener(object : Player.EventListener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Fires only when playback starts at position 0, so resuming after a pause does
                // not report a new start.
                if (isPlaying && player.currentPosition == 0L) {
                    onVideoStarted.invoke()
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                if (state == Player.STATE_ENDED) {
                    onVideoEnded.invoke()
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                // Falls back to a fixed text when the exception has no message.
                onVideoError.invoke(error.localizedMessage ?: "Error message was null.")
            }
        })

        // Time left is the duration minus the position. For example, a duration of 15000 at
        // position 4000 gives 11000.
        startProgress(player) { currentPosition ->
            val timeLeft = player.duration - currentPosition
            onVideoProgress(currentPosition, timeLeft)
        }
    }

    /**
     * Prepares the companion view with the downloaded image, or closes it if there is none
     */
    override fun updateBitmap(vastCompanionView: VastCompanionView, clickUrl: String?) {
        // If loadImage produced no bitmap, for example because of a non-OK response, the companion
        // view is closed instead of being prepared.
        bitmap?.let {
            vastCompanionView.prepare(it, clickUrl)
        } ?: run { vastCompanionView.close() }
    }

    override fun pausePlayer() {
        player.pause()
    }

    override fun resumePlayer() {
        player.play()
    }
    override fun releasePlayer() {
        // The ticks are stopped first, so no pending tick reads the position of a released player.
        stopProgress()
        player.apply { release() }
    }

}
