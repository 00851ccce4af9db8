/*
 * Abstract video player base that keeps playback state in atomic flags and turns engine callbacks
 * into ad notifications: measurer calls, dispatched events and listener callbacks on the
 * AdformVideoAd taken from holder. load() clears the released flag and marks playback as pending.
 * The subclass then calls ready() once the engine is prepared, which stores the duration, starts
 * the pending playback through updatePlayback and reports the view on the first call only. pause()
 * and resume() stop and restart the playbackTask on the UI handler. finish() and reportError() end
 * the flow, and the released flag suppresses most later notifications.
 */
package io.bidmachine.rendering.internal.adform.video.player

import android.content.Context
import android.net.Uri
import android.view.View
import coil.ComponentRegistry
import io.bidmachine.PlayerHolder
import io.bidmachine.rendering.internal.FocusListener
import io.bidmachine.rendering.internal.PlaybackControls
import io.bidmachine.rendering.internal.VolumeListener
import io.bidmachine.rendering.internal.adform.video.AdformVideoAd
import io.bidmachine.rendering.internal.controller.PlaybackTask
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.rendering.utils.taskmanager.UITaskManager
import io.bidmachine.util.Error
import io.bidmachine.util.toError
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.tasks.a

/**
 * Base for video player engines: keeps the playback state and reports player events to the ad.
 */
abstract class BaseVideoPlayer(
    context: Context,
) : PlaybackControls, VolumeListener, FocusListener {
    val playbackTask = PlaybackTask(this)
    val focusHelper: ComponentRegistry.Builder = ComponentRegistry.Builder(context)

    /**
     * Set once by ready() and never cleared here, so onViewReady and onReady fire at most once per
     * instance.
     */
    val viewReady = AtomicBoolean(false)
    val muted = AtomicBoolean(false)
    /**
     * Set by load() and consumed by ready(), so playback starts only after the engine reports it
     * is prepared.
     */
    val resumePending = AtomicBoolean(false)

    /**
     * Guards against double completion; load() clears it so a reloaded player can finish again.
     */
    val released = AtomicBoolean(false)

    var lastPosition = 0L

    /**
     * Starts at -1 so the first real position, even 0, counts as a change and is dispatched.
     */
    val lastProgress = AtomicLong(-1L)

    @Volatile
    var skippable = false

    /**
     * Holds the media duration once ready() succeeds; until then it stays -1.
     */
    var savedPosition = -1L
    var holder: PlayerHolder? = null

    /** The View reported to the measurer once the player is ready. */
    abstract fun playerView(): View

    /** Loads the media at [uri] into the engine. */
    @Throws(IOException::class)
    abstract fun onLoad(uri: Uri)

    var pendingUri: Uri? = null

    /** Starts playback in the engine. */
    abstract fun onPlay()

    abstract fun onPrepare()

    /**
     * The compare-and-set makes completion run once per load, even if both an error and a natural
     * end arrive.
     */
    fun finish() {
        if (!released.compareAndSet(false, true)) return
        (focusHelper.keyers as AtomicBoolean).set(false)
        focusHelper.releaseFocus()
        holder?.let {
            val ad = it.adView as AdformVideoAd
            ad.measurer?.onMediaCompleted()
            ad.eventDispatcher.dispatch(EventType.OnComplete, null, null)
        }
    }

    /**
     * Any exception from the engine is caught here and routed by skippable, so callers such as
     * load() and ready() do not see it.
     */
    fun updatePlayback(shouldPlay: Boolean, position: Long?) {
        try {
            position?.let { lastPosition = it }
            if (shouldPlay) {
                // A failed seek is swallowed so that play() is still attempted.
                position?.let { runCatching { seekTo(it) } }
                play()
            } else {
                // The stop path pauses, reloads pendingUri if one is set, and then stops the
                // engine, in that order.
                onPause()
                pendingUri?.let { onLoad(it) }
                onStop()
            }
        } catch (e: Exception) {
            val error = e.toError()

            // Media error is reported differently depending on skip capability:
            // [reportError] stops video flow and calls finish(),
            // otherwise the error is handed to the ad.
            if (skippable) {
                reportError(error)
            } else {
                if (!released.get()) holder?.let { (it.adView as AdformVideoAd).reportMediaError(error) }
            }
        }
    }

    /**
     * Notifies the measurer and listener only while not released, then calls finish(), which sets
     * released; a second error is therefore ignored.
     */
    fun reportError(error: Error) {
        if (released.get()) return
        holder?.let {
            val ad = it.adView as AdformVideoAd
            ad.measurer?.onError(error)
            ad.listener.onError(ad, error)
        }
        finish()
    }

    fun reportProgress(position: Long?) {
        if (position == null) return
        // getAndSet records the new position before the comparison. For example, calls with 500,
        // 500, 1000 dispatch OnProgress only for 500 and 1000.
        val last = lastProgress.getAndSet(position)
        if (last != position && !released.get()) {
            holder?.let {
                val eventDispatcher = (it.adView as AdformVideoAd).eventDispatcher
                val duration = savedPosition
                // The stored duration is sent both as the event target and as the first list item,
                // followed by the current position.
                eventDispatcher.dispatch(EventType.OnProgress, duration, listOf(duration, position))
            }
        }
    }

    abstract fun currentPosition(): Long
    abstract fun onPause()
    abstract fun onStop()
    abstract fun applyVolume(volume: Float)
    abstract fun seekTo(position: Long)
    abstract fun duration(): Long

    open fun setVolume(volume: Float) {
        applyVolume(volume)
    }

    override fun load() {
        try {
            // Resetting released before updatePlayback lets errors and completion be reported
            // again for the new load.
            released.set(false)
            (playbackTask.ticks as AtomicInteger).set(0)
            resumePending.set(true)
            updatePlayback(shouldPlay = false, position = 0L)
        } catch (e: Exception) {
            reportError(e.toError())
        }
    }

    /**
     * Does nothing unless the ad is skippable and still live. Failures in prepare or seek are
     * swallowed so that the skip is still reported.
     */
    override fun skip() {
        if (!skippable || released.get()) return
        runCatching {
            resumePending.set(false)
            prepare()
            lastPosition = currentPosition()
        }
        // Jump to the end of the media.
        runCatching { seekTo(savedPosition) }
        // Checked again because the seek may have led to finish() or reportError() setting
        // released.
        if (released.get()) return
        holder?.let {
            val ad = it.adView as AdformVideoAd
            ad.measurer?.onMediaSkipped()
            ad.eventDispatcher.dispatch(EventType.OnSkip, null, null)
        }
    }

    abstract fun isPlaying(): Boolean
    abstract fun volume(): Float
    abstract fun destroy()

    open fun prepare() { onPrepare() }
    open fun play() { onPlay() }

    /**
     * Focus is released even after release, but ad events are sent only while live.
     */
    fun pause() {
        focusHelper.releaseFocus()

        if (!released.get()) {
            holder?.let {
                val ad = it.adView as AdformVideoAd
                ad.measurer?.onMediaPaused()
                ad.eventDispatcher.dispatch(EventType.OnPause, null, null)
            }
        }

        (playbackTask.running as AtomicBoolean).set(false)
        a(playbackTask, true)
        UITaskManager.handler.removeCallbacks(playbackTask)
    }

    /**
     * Focus is requested again only if the flag was left true by unmute().
     */
    fun resume() {
        if ((focusHelper.keyers as AtomicBoolean).get()) {
            focusHelper.requestFocus()
        }

        if (!released.get()) {
            holder?.let {
                val ad = it.adView as AdformVideoAd
                ad.onResumed()
                ad.measurer?.onMediaResumed()
                ad.eventDispatcher.dispatch(EventType.OnResume, null, null)
            }
        }

        // The task is first cancelled and its callbacks removed, then restarted, so only one copy
        // is posted to the UI thread.
        if (!released.get()) {
            (playbackTask.running as AtomicBoolean).set(false)
            a(playbackTask, true)
            UITaskManager.handler.removeCallbacks(playbackTask)
            (playbackTask.running as AtomicBoolean).set(true)
            UiUtils.onUiThread(playbackTask)
        }
    }

    /**
     * Called when the player is ready: stores the duration, starts pending playback
     * and reports the player view once.
     */
    fun ready() {
        // A failing duration() leaves the previous value, -1 on first use.
        try {
            savedPosition = duration()
        } catch (e: Throwable) { /* ignore */
        }
        // Resumes from lastPosition, which is 0 after load() or the spot recorded by skip().
        if (resumePending.compareAndSet(true, false)) {
            updatePlayback(shouldPlay = true, position = lastPosition)
        }
        if (viewReady.compareAndSet(false, true)) {
            holder?.let {
                val ad = it.adView as AdformVideoAd
                ad.measurer?.onViewReady(playerView())
                ad.listener.onReady(ad)
                ad.onPlayerReady()
            }
        }
    }

    /**
     * Only a change in mute state sends an event. For example, volumes 0, 0, 0.5 send OnMute once
     * and then OnUnMute, while the measurer receives all three volumes.
     */
    fun onVolumeChanged(volume: Float) {
        val mute = volume == 0f
        if (muted.compareAndSet(!mute, mute) && !released.get()) {
            holder?.let {
                val ad = it.adView as AdformVideoAd
                val target = ad.videoView()
                val targetId = target?.id
                if (mute) ad.eventDispatcher.dispatch(EventType.OnMute, targetId, listOfNotNull(targetId))
                else ad.eventDispatcher.dispatch(EventType.OnUnMute, targetId, listOfNotNull(targetId))
            }
        }
        if (!released.get()) holder?.let { (it.adView as AdformVideoAd).measurer?.onMediaVolumeChanged(volume) }
    }

    /**
     * Sets the focus flag before requesting focus so that a later resume() asks for focus again. A
     * setVolume failure is ignored.
     */
    override fun unmute(requestType: Int?) {
        (focusHelper.keyers as AtomicBoolean).set(true)
        focusHelper.requestFocus()
        runCatching { setVolume(1f) }
    }

    /**
     * Clears the focus flag so that resume() does not regain focus while muted.
     */
    override fun mute(requestType: Int?) {
        (focusHelper.keyers as AtomicBoolean).set(false)
        focusHelper.releaseFocus()
        runCatching { setVolume(0f) }
    }
}
