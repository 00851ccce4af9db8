package p.haeg.adnetworks

/** What a video guard found of an ad's player: its volume state, whether it plays, and the video's duration. Written from its callers. */
class PlaybackResult(
    private val state: PlaybackVolumeState,
    private val isPlaying: Boolean,
    private val duration: Long,
) {
    fun volumeState(): PlaybackVolumeState = state

    fun isPlaying(): Boolean = isPlaying

    fun duration(): Long = duration
}
