/*
 * Mutes an ExoPlayer found inside an ad target and reports whether it was already silent. mute
 * checks that the SDK is enabled and that ExoPlayer is present, then load searches the target for
 * the player. A player that is already playing is muted at once. Otherwise a ready listener is
 * attached and muting waits until it fires. exoPlayer and playerListener hold that single pending
 * registration, which is cleared before each new one, after each report and on release.
 */
package p.haeg.adnetworks

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

internal class ExoPlayerMuteHandler(
    internal val config: AdNetworkConfig?,
    playerParams: PlayerParams,
    private val reflectionId: ReflectionTarget? = null
) : PlayerLoader(playerParams), PlayerMuter {

    /**
     * Set together with exoPlayer only while a listener waits for playback, and nulled with it by
     * releasePlayer.
     */
    private var playerListener: Player.Listener? = null
    private var exoPlayer: ExoPlayer? = null

    init {
        initPlayer()
    }

    /**
     * Cancels the loader's work first, then detaches any pending listener from the stored player.
     */
    override fun release() {
        cancel()
        releasePlayer()
    }

    private fun releasePlayer() {
        // Errors from removeListener are swallowed and the finally block clears both fields
        // anyway, so a second call does nothing.
        try {
            playerListener?.let { exoPlayer?.removeListener(it) }
        } catch (e: Throwable) {
        } finally {
            playerListener = null
            exoPlayer = null
        }
    }

    override fun mute(
        target: Any?, callback: MuteCallback
    ) {
        if (!AdSdkEnabledCheck.isEnabled()) {
            return
        }

        if (!ClassAvailability.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) {
            return
        }

        // A null target starts no search, so the callback never runs.
        target?.let {
            loadPlayerAsync(target) { player ->
                handlePlayerReady(player, callback)
            }
        }
    }

    private fun handlePlayerReady(
        player: ExoPlayer?, callback: MuteCallback
    ) {
        player?.let {
            // A player that is already playing is muted now; otherwise muting is deferred to the
            // listener built below.
            if (player.isPlaying) {
                muteAndReport(it, callback)
            } else {
                if (!ClassAvailability.isClassAvailable("com.google.android.exoplayer2.Player")) {
                    return
                }
                try {
                    // Drops a listener left by an earlier call so that only one registration stays
                    // live.
                    releasePlayer()
                    exoPlayer = it
                    playerListener = PlayerListenerFactory.createReadyListener {
                        muteAndReport(it, callback)
                    }
                    playerListener?.let { listener -> player.addListener(listener) }
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }
        }
    }

    private fun muteAndReport(player: ExoPlayer, callback: MuteCallback) {

        val playbackState = muteIfNeeded(player)

        reportPlaybackState(
            callback = callback,
            playbackState = playbackState,
            duration = player.duration
        )
    }

    /**
     * Returns the state before muting: volume 0.7 is set to 0 and reported UnMuted, while volume 0
     * is left as is and reported Muted.
     */
    private fun muteIfNeeded(player: ExoPlayer): PlaybackVolumeState {
        return if (player.volume == 0f) {
            PlaybackVolumeState.Muted
        } else {
            player.volume = 0f
            PlaybackVolumeState.UnMuted
        }
    }

    private fun reportPlaybackState(
        callback: MuteCallback,
        playbackState: PlaybackVolumeState,
        duration: Long
    ) {
        // Detaches the listener before the callback runs, so later player events no longer reach
        // this handler.
        releasePlayer()

        // isPlaying is reported true on both the immediate path and the listener path.
        callback.onResult(
            PlaybackResult(
                state = playbackState, isPlaying = true, duration = duration
            )
        )
    }

    private fun loadPlayerAsync(
        target: Any,
        callback: (ExoPlayer?) -> Unit
    ) {
        // Without config, no search runs and the callback is never invoked. The search (with the
        // poller of the player's params, if any) runs on the params' scope and the result is
        // delivered on their callback context.
        if (config == null) return
        // A found object that is not an ExoPlayer arrives as null, which handlePlayerReady
        // ignores.
        load(ExoPlayer::class.java, target) { callback(it as? ExoPlayer) }
    }
}
