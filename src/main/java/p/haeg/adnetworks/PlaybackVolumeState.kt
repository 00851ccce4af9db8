package p.haeg.adnetworks

/** Whether an ad's player had its sound off when a video guard found it. Written from its callers. */
enum class PlaybackVolumeState {
    Muted,
    UnMuted,
}
