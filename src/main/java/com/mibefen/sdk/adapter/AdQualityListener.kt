package com.mibefen.sdk.adapter

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * What a direct-mediation publisher hears of each ad the SDK checks: verified, not verified (with
 * why), or an incident, on load or on display. Written from its callers.
 */
interface AdQualityListener {
    fun onAdVerified(adObject: Any?, adFormat: AdFormat?, adSdk: Int, adNetworkName: String?, timestamp: Long)

    fun onAdIncidentOnDisplay(
        adObject: Any?,
        adFormat: AdFormat?,
        adNetworkName: String?,
        adSdk: Int,
        adType: String?,
        creativeIdentifier: String?,
        blockerGroupIdArr: Array<out AdBlockReason>?,
        processGroupIdArr: Array<out AdBlockReason>?,
        timestamp: Long,
    )

    fun onAdIncident(
        adObject: Any?,
        adFormat: AdFormat?,
        adNetworkName: String?,
        adSdk: Int,
        adType: String?,
        creativeIdentifier: String?,
        blockerGroupIdArr: Array<out AdBlockReason>?,
        processGroupIdArr: Array<out AdBlockReason>?,
        timestamp: Long,
    )

    fun onAdNotVerified(
        adObject: Any?,
        adFormat: AdFormat?,
        verifyNotVerifyReason: DirectMediationAdNotVerifyReason?,
        adSdk: Int,
        adNetworkName: String?,
        timestamp: Long,
    )
}
