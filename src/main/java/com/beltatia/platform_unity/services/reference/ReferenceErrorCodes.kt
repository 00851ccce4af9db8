package com.beltatia.platform_unity.services.reference

/**
 * Error codes for reference configuration failures.
 */
object ReferenceErrorCodes {
    /**
     * Each string equals its constant name; keep them matching when adding codes.
     */
    const val INVALID_CONFIG: String = "INVALID_CONFIG"
    const val ECHO_REJECTED: String = "ECHO_REJECTED"
    const val PERSIST_FAILED: String = "PERSIST_FAILED"
}
