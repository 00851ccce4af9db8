package com.mibefen.sdk.adapter

/**
 * Whether showing an ad waits for its diagnosis. Written from its callers.
 */
enum class VerificationStatus {
    DO_NOT_WAIT,
    WAIT_FOR_DIAGNOSING,
}
