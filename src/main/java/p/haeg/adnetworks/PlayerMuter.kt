package p.haeg.adnetworks

/**
 * A video guard: it finds an ad's player in what it is handed (the ad's activity, view or object),
 * turns its sound off and reports what it found. Written from its callers.
 */
interface PlayerMuter {
    /** A guard's set-up when it is made; nothing in the tree reads a guard's registration. */
    fun initPlayer() {}

    fun mute(player: Any?, callback: MuteCallback)

    fun unmute() {}

    fun release() {}
}
