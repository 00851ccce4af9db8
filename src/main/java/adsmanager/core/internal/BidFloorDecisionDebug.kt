package adsmanager.core.internal

/** Debug record of a bid-floor decision. */
internal data class BidFloorDecisionDebug(
    val retryCount: Int,
    val baseEcpm: Double,
    val baseSource: String,
    val hasAdId: Boolean?,
    val appliedAdIdMultiplier: Double,
    val bidFloor: Double,
)
