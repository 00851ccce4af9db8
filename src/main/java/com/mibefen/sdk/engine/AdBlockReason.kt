package com.mibefen.sdk.engine

/**
 * Why the engine blocked or reported an ad; the id is what reports carry. Written from its
 * callers.
 */
enum class AdBlockReason(val id: Int) {
    NONE(0),
    APP_EXPERIENCE_FORCE_CLOSE_AD(1),
    APP_EXPERIENCE_CLICKS_THRESHOLD(2),
    /** The ad comes from a domain the configuration blocks. */
    BLOCKED_DOMAIN(3),
}
