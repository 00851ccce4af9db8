package com.beltatia.platform_unity.utilities.bridging

/**
 * Error carried by a failed [BridgeResult].
 */
interface BridgeErrorPayload {
    /**
     * Both are non-null; the untyped failed factory builds a BridgeError.
     */
    val code: String
    val message: String
}
