package p.haeg.adnetworks

/** How long the engine waits for an ad's verdict before it counts the ad as not verified. Written from its callers. */
object DefaultTimeouts {
    const val DEFAULT_TIMEOUT_MILLIS = 5_000L
}
