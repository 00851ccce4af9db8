package com.beltatia.platform.api.trackingtransparency

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.PlatformBindingApi

/**
 * Advertising identifier lifecycle.
 */
interface TrackingTransparency {
    /**
     * Current Advertising ID.
     */
    val advertisementId: String

    /**
     * Readable at any time; statusResolvedEvent carries a value of this same type once a status is
     * resolved.
     */
    val status: TrackingTransparencyStatus

    /**
     * Carries the resolved [status].
     */
    val statusResolvedEvent: Event<TrackingTransparencyStatus>

    companion object {
        /** The all-zero Advertising ID. */
        @PlatformBindingApi
        val ZEROED_ADVERTISING_ID: String = "00000000-0000-0000-0000-000000000000"
    }
}
