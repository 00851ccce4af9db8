package p.haeg.adnetworks

/**
 * What the block engine decided for an ad, a URL or a request. Written from its callers.
 */
enum class AdAction {
    /** Block the ad and send the decision. */
    BLOCK_AND_SEND,

    /** Let the ad show, report it and send the decision. */
    REPORT_AND_SEND,

    /** Block without sending or recording a reason. */
    BLOCK_ONLY,

    /** No rule applies. */
    NONE,
}
