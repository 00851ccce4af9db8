/*
 * Holds one active muter at a time, created on each start call from a copy of playerParams aimed
 * at the matching reflection target. The string form of that target also becomes the target id.
 * The instance registers itself with PlayerMuter during construction, and stop ends the current
 * muter.
 */
package p.haeg.adnetworks

import android.media.MediaPlayer

/**
 * Dual-dispatch player adapter: routes to MediaPlayer or AudioTrack
 * based on the player instance at start-time.
 */
class PlayerAdapterSelector(
    playerParams: PlayerParams,
    private val refIds: PlayerReflectionIds
) : PlayerLoader(playerParams), PlayerMuter {

    private var delegate: PlayerMuter? = null

    init {
        initDelegate()
    }

    override fun start(player: Any?, callback: MuteCallback) {
        // Any player that is not a MediaPlayer, including null, goes to PlayerConfigImpl with the
        // audioTrack reflection target.
        delegate = if (ClassAvailability.isAvailable("android.media.MediaPlayer") && player is MediaPlayer) {
            val mediaParams = playerParams.copy(
                reflectionTarget = refIds.mediaPlayer,
                reflectionTargetId = refIds.mediaPlayer.toString()
            )
            MediaPlayerMuter(mediaParams).apply {
                start(player, callback)
            }
        } else {
            val audioParams = playerParams.copy(
                reflectionTarget = refIds.audioTrack,
                reflectionTargetId = refIds.audioTrack.toString()
            )
            PlayerConfigImpl(audioParams).apply {
                start(player, callback)
            }
        }
    }

    override fun initDelegate() {
        PlayerMuter.attach(this)
    }

    override fun stop() {
        delegate?.stop()
        // Clearing the delegate makes a repeated stop do nothing until the next start.
        delegate = null
    }

    companion object {
        data class PlayerReflectionIds(
            val mediaPlayer: ReflectionTarget,
            val audioTrack: ReflectionTarget,
        )
    }
}
