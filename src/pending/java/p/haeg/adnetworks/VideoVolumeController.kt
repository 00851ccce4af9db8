/*
 * Mutes the first Unity video player found in an Activity's view tree when asked through
 * PlayerMuter, then reports the volume state from before muting along with the player's duration.
 * Building an instance registers it with PlayerMuter. mute searches the window's decor view
 * depth-first, and toggleMute sets the volume to zero.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.unity3d.services.ads.video.VideoPlayerView

class VideoVolumeController(playerParams: PlayerParams) : BasePlayer(playerParams), PlayerMuter {
    override fun reset() {
        //NO-OP
    }

    init {
        registerCallbacks()
    }

    private fun registerCallbacks() {
        PlayerMuter.register(this)
    }

    override fun mute(any : Any?, callback: MuteCallback) {
        // Every early return here ends the call without invoking the callback, so callers get no
        // result when the SDK is off, the class is missing, the input is not an Activity or no
        // player is found.
        if (!AdSdkEnabledCheck.isEnabled() || !ClassAvailability.isClassPresent(
                "com.unity3d.services.ads.video.VideoPlayerView")) return
        // Anything that is not an Activity is ignored.
        val activity = any as? Activity ?: return
        val v = arrayOf("com.unity3d.services.ads.video.VideoPlayerView")
        ViewFinder.initViews(activity, v)
        val player = findPlayer(activity.window.decorView) ?: return
        emitPlaybackState(callback, toggleMute(player), player.duration.toLong())
    }

    private fun findPlayer(view: View): VideoPlayerView? {
        // Children are checked in index order, so the first match in a depth-first walk wins.
        if (view is VideoPlayerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findPlayer(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private fun toggleMute(player: VideoPlayerView): PlaybackVolumeState {
        // This does not toggle: it only ever sets the volume to 0. It reports the state before the
        // call, Muted if it was already 0, otherwise UnMuted.
        return if (player.volume == 0f) {
            PlaybackVolumeState.Muted
        } else {
            player.volume = 0f
            PlaybackVolumeState.UnMuted
        }
    }
    private fun emitPlaybackState(
        callback: MuteCallback,
        playbackState: PlaybackVolumeState,
        duration: Long
    ) {
        callback.onResult(PlaybackResult(playbackState, true, duration))
    }
}
