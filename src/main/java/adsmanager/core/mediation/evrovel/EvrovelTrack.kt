package adsmanager.core.mediation.evrovel

/** Which Evrovel-shaped track a request ran. */
internal enum class EvrovelTrack(val value: String) {
    /**
     * value is the lowercase string form of each track.
     */
    OPTIMIZED("optimized"),

    /** The backfill track. */
    BACKFILL("backfill"),
}
