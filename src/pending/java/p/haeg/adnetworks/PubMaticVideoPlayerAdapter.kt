/*
 * Mutes a PubMatic video player found from a given view and reports its earlier volume state and
 * duration through a MuteCallback. It then replaces the player's listener with a
 * PlayerListenerAdapter that is handed any listener the player already had. Player setup runs from
 * the constructor through PlayerMuter's initPlayer, and release calls cancel.
 */
package p.haeg.adnetworks

import com.pubmatic.sdk.video.player.POBVideoPlayerView

class PubMaticVideoPlayerAdapter(playerParams: PlayerParams) : PlayerLoader(playerParams), PlayerMuter {

    init {
        initPlayer()
    }

    override fun initPlayer() {
        super<PlayerMuter>.initPlayer()
    }

    override fun attachToPlayerView(mediaPlayerView: Any?, callback: MuteCallback) {
        if (!AdSdkEnabledCheck.isEnabled()) {
            return
        }
        // The class check comes before POBVideoPlayerView::class.java is referenced, so apps
        // without the PubMatic SDK return here.
        if (!ClassChecker.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView")) {
            return
        }
        mediaPlayerView?.let {
            launchFind(POBVideoPlayerView::class.java, it) { adView ->
                adView?.let { playerView ->
                    runSafely {
                        playerView.toggleMuteAndReport(callback)
                        playerView.setPlayerListener(callback)
                    }
                }
            }
        }
    }

    private fun POBVideoPlayerView.setPlayerListener(callback: MuteCallback) {
        val customListener: POBVideoPlayerView.POBVideoPlayerListener? =
            if (ClassChecker.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView.POBVideoPlayerListener")) {
                // The existing listener is looked up by reflection with index 0 and may be null.
                ReflectionUtils.find(POBVideoPlayerView.POBVideoPlayerListener::class.java, this, 0)
            } else null
        this.setListener(PlayerListenerAdapter(customListener, this, this@PubMaticVideoPlayerAdapter, callback))
    }

    private fun POBVideoPlayerView.toggleMuteAndReport(callback: MuteCallback) {
        // The reported state is the one found before this call, so an unmuted player is muted but
        // reported as UnMuted.
        val currentState: PlaybackVolumeState
        if (this.isMute) {
            currentState = PlaybackVolumeState.Muted
        } else {
            this.mute()
            currentState = PlaybackVolumeState.UnMuted
        }
        reportPlaybackState(callback, currentState, this.mediaDuration)
    }

    private fun reportPlaybackState(callback: MuteCallback, playbackVolumeState: PlaybackVolumeState, duration: Long) {
        callback.onResult(PlaybackResult(playbackVolumeState, true, duration))
    }

    override fun release() {
        cancel()
    }
}
