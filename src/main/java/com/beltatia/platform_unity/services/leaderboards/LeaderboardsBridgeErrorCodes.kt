/*
 * Holds the string values used in the code field of leaderboards bridge errors, in three groups:
 * bridge state and request checks, HTTP-style failures, and page-size and persistence failures.
 */
package com.beltatia.platform_unity.services.leaderboards

object LeaderboardsBridgeErrorCodes {
    const val UNKNOWN: String = "UNKNOWN"
    const val NOT_INITIALIZED: String = "NOT_INITIALIZED"
    const val DISPOSED: String = "DISPOSED"
    const val INVALID_REQUEST: String = "INVALID_REQUEST"

    const val BAD_REQUEST: String = "BAD_REQUEST"
    const val UNAUTHORIZED: String = "UNAUTHORIZED"
    const val NOT_FOUND: String = "NOT_FOUND"
    const val INTERNAL_SERVER_ERROR: String = "INTERNAL_SERVER_ERROR"

    /**
     * Each value equals its own name, so it serializes as readable text.
     */
    const val INVALID_PAGE_SIZE: String = "INVALID_PAGE_SIZE"
    const val PERSIST_FAILED: String = "PERSIST_FAILED"
    const val PERSIST_ACCESS_DENIED: String = "PERSIST_ACCESS_DENIED"
}
