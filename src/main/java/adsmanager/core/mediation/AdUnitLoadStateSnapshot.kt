/*
 * Holds an immutable copy of one ad unit's load state; retry, error, floor and eCPM fields are
 * nullable, and isHeldByCacheLimit defaults to false.
 */
package adsmanager.core.mediation

import adsmanager.core.api.AdType

/**
 * Read-only snapshot of an ad unit's load state.
 */
data class AdUnitLoadStateSnapshot(
    val adUnitId: String,
    val adType: AdType,
    val state: State,
    val retryCount: Int?,
    val floorRetryCount: Int?,
    val lastRetryDelayMs: Long?,
    val lastErrorCode: String?,
    val lastMediationErrorCode: String?,
    val lastBidFloor: Double?,
    val lastEcpm: Double?,
    val isEnabledWithBidFloor: Boolean,
    val disableMaxAutoRetries: Boolean,
    val disableMaxB2bLoad: Boolean,
    val isReady: Boolean,
    val isHeldByCacheLimit: Boolean = false,
) {
    enum class State {
        IDLE,
        QUEUED,
        LOADING,
        RETRYING,
        FAILED,
        READY;

        /**
         * True for RETRYING as well as FAILED, so a unit awaiting a retry counts as failed.
         */
        val isFailure: Boolean
            get() = this == RETRYING || this == FAILED
    }
}
