package adsmanager.core.mediation.aps

/**
 * Outcome classification for an outbound APS bid call, exposed as the
 * `aps_bid_result` analytics param.
 *
 * @property value Wire-format string emitted as the `aps_bid_result` analytics param.
 */
enum class ApsBidResult(val value: String) {
    /**
     * Analytics receives these strings, not the constant names, so renaming a constant changes
     * nothing emitted.
     */
    RESPONSE("response"),
    ERROR("error"),
    STALLED("stalled"),
    SDK_THREW("sdk_threw"),
    NOT_ATTEMPTED("not_attempted"),
}
