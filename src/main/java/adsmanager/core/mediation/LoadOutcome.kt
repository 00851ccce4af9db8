/*
 * Carries one load result: failure and connection-error flags, bid floor data and error code.
 */
package adsmanager.core.mediation

/**
 * Optional values default to null, and preserveBidFloor defaults to false.
 */
internal data class LoadOutcome(
    val hasFailure: Boolean,
    val isConnectionError: Boolean,
    val hasBidFloor: Boolean,
    val bidFloor: Double? = null,
    val ecpmBase: Double? = null,
    val errorCode: String? = null,
    val preserveBidFloor: Boolean = false,
)
