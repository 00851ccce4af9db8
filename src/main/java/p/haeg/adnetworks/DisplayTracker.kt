package p.haeg.adnetworks

/**
 * Follows the display of one ad an inspector holds: the network's ad it tracks and whether it is
 * shown. Written from its callers (the banner inspector, the facade).
 */
interface DisplayTracker {
    /** The network's ad whose display is tracked; none before a load or once let go of. */
    fun getAd(): Any?

    /** Whether the tracked ad is shown. */
    fun isDisplayed(): Boolean
}
