/*
 * Finds an ExoPlayer inside supplied player data, stops it and empties its playlist by working
 * directly on the player's internal fields, then keeps a listener on it. A PlayerStateHolder is
 * handed a PlayerBlockFunction that calls block on this tracker, so player data it forwards
 * reaches block, which runs launchFind and, on a match, attachExoPlayer. player and playerListener
 * are the tracked state; detachPlayer clears them, and reset cancels searching, stops collection
 * and detaches.
 */
package p.haeg.adnetworks

import android.util.Pair
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.ExoPlayerImplInternal
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaylistTimeline
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.SystemHandlerWrapper
import com.google.android.exoplayer2.util.Util
import com.google.common.collect.ImmutableList

internal class ExoPlayerTracker(
    eventBus: EventBus,
    playerParams: PlayerParams
) : PlayerLoader(playerParams) {

    private val playbackController = PlayerStateHolder(eventBus, playerParams, PlayerBlockFunction(this))
    private var player: ExoPlayer? = null
    private var playerListener: Player.Listener? = null

    /**
     * Removal errors are ignored, and both fields are cleared regardless, so a later attach always
     * starts from nothing.
     */
    private fun detachPlayer() {
        try {
            if (playerListener != null && player != null) {
                player?.removeListener(playerListener!!)
            }
        } catch (throwable: Throwable) {
            // do nothing
        }
        playerListener = null
        player = null
    }

    fun block(playerData: Any?) {
        // Without the ExoPlayer class on the classpath the search is skipped entirely, avoiding
        // class-loading failures.
        if (playerData == null || !ClassAvailability.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) {
            return
        }
        launchFind(ExoPlayer::class.java, playerData) {
            if (it != null) {
                // attachExoPlayer begins with detachPlayer, so player and listener are assigned
                // only after it, otherwise they would be wiped immediately.
                attachExoPlayer(it)
                if (!ClassAvailability.isClassAvailable("com.google.android.exoplayer2.Player")) {
                    return@launchFind
                }
                try {
                    player = it
                    playerListener = ExoPlayerListeners.createReadyListener(PlayerListenerImpl(this, it))
                    // The listener goes straight into the player's internal listener collection; a
                    // cast failure here is logged rather than thrown.
                    playerListener?.let { nonNullListener -> (it as ExoPlayerImpl).listeners.add(nonNullListener) }
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }
        }
    }

    /** @suppress */
    fun attachExoPlayer(player: ExoPlayer) {
        // Drops any previously tracked player and listener before this player is altered.
        detachPlayer()
        val exoPlayer = player as ExoPlayerImpl
        exoPlayer.verifyApplicationThread()
        val instance: ExoPlayerImpl = (player)
        // stop playback and clear the current cues
        instance.verifyApplicationThread()
        instance.audioFocusManager.updateAudioFocus(1, instance.playWhenReady)
        instance.stopInternal(null)
        CueGroup.EMPTY_TIME_ZERO
        instance.currentCueGroup = CueGroup(
            instance.playbackInfo.positionUs,
            ImmutableList.of()
        )
        // remove all media source holders and mask the resulting timeline and position
        instance.verifyApplicationThread()
        // With a limit of Int.MAX_VALUE this equals the snapshot count, so every holder is
        // removed; for 3 holders toIndex is 3.
        val toIndex = Math.min(Int.MAX_VALUE, instance.mediaSourceHolderSnapshots.size)
        val mediaSourceHolderSnapshots = instance.mediaSourceHolderSnapshots
        Log.checkArgument(toIndex >= 0 && toIndex <= mediaSourceHolderSnapshots.size)
        val currentMediaItemIndex = instance.currentMediaItemIndex
        val currentTimeline = instance.currentTimeline
        val currentMediaSourceCount = mediaSourceHolderSnapshots.size
        // Counts the removal as pending, matching the message sent to the internal player further
        // down.
        instance.pendingOperationAcks++
        instance.removeMediaSourceHolders(toIndex)
        // Built from the snapshot list after removal, so when all holders are gone this timeline
        // is empty.
        val timeline = PlaylistTimeline(mediaSourceHolderSnapshots, instance.shuffleOrder)
        val oldPlaybackInfo = instance.playbackInfo
        val contentPosition = instance.contentPosition
        var periodPositionUs: Pair<Any, Long>?
        if (!currentTimeline.isEmpty() && !timeline.isEmpty()) {
            periodPositionUs = currentTimeline.getPeriodPositionUs(
                instance.window,
                instance.period,
                instance.currentMediaItemIndex,
                Util.msToUs(contentPosition)
            )
            val periodUid = periodPositionUs.first
            // The period is gone from the new timeline: jump to the default position of the next
            // resolvable period, or to no window when none exists.
            if (timeline.getIndexOfPeriod(periodUid) == -1) {
                val subsequentPeriodUid = ExoPlayerImplInternal.resolveSubsequentPeriod(
                    instance.window,
                    instance.period,
                    instance.repeatMode,
                    instance.shuffleModeEnabled,
                    periodUid,
                    currentTimeline,
                    timeline
                )
                if (subsequentPeriodUid != null) {
                    val period = instance.period
                    timeline.getPeriodByUid(subsequentPeriodUid, period)
                    val windowIndex = period.windowIndex
                    val window = instance.window
                    timeline.getWindow(windowIndex, window, 0L)
                    periodPositionUs = instance.maskWindowPositionMsOrGetPeriodPositionUs(
                        timeline,
                        windowIndex,
                        Util.usToMs(window.defaultPositionUs)
                    )
                } else {
                    periodPositionUs = instance.maskWindowPositionMsOrGetPeriodPositionUs(
                        timeline,
                        -1,
                        -9223372036854775807L
                    )
                }
            }
        } else {
            // After removing all 3 items from a non-empty playlist, timelineCleared is true,
            // giving window -1 and the sentinel position; an already empty playlist keeps the
            // current window index and content position.
            val timelineCleared = !currentTimeline.isEmpty() && timeline.isEmpty()
            periodPositionUs = instance.maskWindowPositionMsOrGetPeriodPositionUs(
                timeline,
                if (timelineCleared) -1 else instance.getCurrentWindowIndexInternal(),
                if (timelineCleared) -9223372036854775807L else contentPosition
            )
        }
        val maskedPlaybackInfo = instance.maskTimelineAndPosition(oldPlaybackInfo, timeline, periodPositionUs)
        val playbackState = maskedPlaybackInfo.playbackState
        // Example: 3 items removed, current index 1, masked window count 0, state neither 1 nor 4,
        // so the state is replaced with 4; otherwise the masked info is used unchanged.
        val newPlaybackInfo = if (playbackState != 1 && playbackState != 4 && toIndex > 0 &&
            toIndex == currentMediaSourceCount &&
            currentMediaItemIndex >= maskedPlaybackInfo.timeline.windowCount
        ) maskedPlaybackInfo.copyWithPlaybackState(4) else maskedPlaybackInfo
        val shuffleOrder = instance.shuffleOrder
        val handler: SystemHandlerWrapper = instance.internalPlayer.handler
        val message = SystemHandlerWrapper.obtainSystemMessage()
        // The internal player's handler receives what 20 with 0 and toIndex as its integer
        // arguments and the shuffle order as the object.
        message.message = handler.handler.obtainMessage(20, 0, toIndex, shuffleOrder)
        message.sendToTarget()
        // The boolean comparing period uids marks a position discontinuity only when the masked
        // info points to a different period than the current one.
        instance.updatePlaybackInfo(
            newPlaybackInfo,
            0,
            1,
            false,
            newPlaybackInfo.periodId.periodUid != instance.playbackInfo.periodId.periodUid,
            4,
            instance.getCurrentPositionUsInternal(newPlaybackInfo),
            -1,
            false
        )
    }

    fun reset() {
        // Cancelling first stops pending searches before collection halts and the player is
        // released, so nothing re-attaches afterwards.
        cancel()
        playbackController.stopCollecting()
        detachPlayer()
    }

}
