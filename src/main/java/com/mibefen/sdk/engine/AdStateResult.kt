package com.mibefen.sdk.engine

/** The state of a watched ad as the engine judged it. Written from its callers. */
enum class AdStateResult {
    UNKNOWN,
    VERIFIED,
    REPORTED,
    BLOCKED,
}
