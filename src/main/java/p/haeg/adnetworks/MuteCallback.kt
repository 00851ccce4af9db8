package p.haeg.adnetworks

/** Hears what a video guard found of an ad's player; null when it found none. Written from its callers. */
fun interface MuteCallback {
    fun onResult(result: PlaybackResult?)
}
