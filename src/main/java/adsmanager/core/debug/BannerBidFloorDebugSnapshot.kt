package adsmanager.core.debug

import adsmanager.core.internal.BannerBidFloor

/**
 * A snapshot of the banner bid-floor state for debug display.
 */
data class BannerBidFloorDebugSnapshot(
    val enabled: Boolean,

    val flooredAdUnitId: String,

    val hasFlooredUnit: Boolean,

    val phase: String,
    val coverSecondsLeft: Long?,
    val retryTimerSecondsLeft: Long?,
    val blockedBy: String?,

    val activeFloor: BannerBidFloor?,

    val nextFloor: BannerBidFloor?,

    val retryCount: Int,

    val maxRetries: Int,

    val previousSessionEcpm: Double,

    val sessionEcpm: Double,

    val lastAttempt: BannerFlooredAttempt?

)
