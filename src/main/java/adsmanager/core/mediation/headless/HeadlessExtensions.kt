/*
 * Builds the headless partner's test ad metadata: random ad ids, and from a unit config a string
 * parameter map and a WildAdInfo.
 */
package adsmanager.core.mediation.headless

import adsmanager.core.api.AdNetwork
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdUnitConfig
import adsmanager.core.mediation.WildAdInfo

import java.util.UUID

/**
 * Each call appends a fresh random UUID, so ids differ between calls.
 */
fun generateMockAdId(): String {
    return "test-ad-${UUID.randomUUID()}"
}

/**
 * Revenue and isPlayable are stored as their toString forms under fixed keys.
 */
fun WildAdUnitConfig.getInternalParams(): Map<String, String> {
    return mapOf(
        "test_ad_unit_id" to adUnitId,
        "test_network" to networkNameWithFallback(),
        "test_revenue" to revenueWithFallback().toString(),
        "test_isPlayable" to isPlayableWithFallback().toString(),
        "test_ad_type" to adType.stringValue
    )
}

/**
 * The network name is used both raw and parsed through AdNetwork.fromString.
 */
fun WildAdUnitConfig.getWildAdInfo(): WildAdInfo = WildAdInfo(
    mediationId = MediationId.HEADLESS,
    adNetworkName = networkNameWithFallback(),
    adNetwork = AdNetwork.fromString(networkNameWithFallback()),
    revenue = revenueWithFallback(),
    precision = "test",
    adUnitId = adUnitId,
    internalParams = getInternalParams(),
    adType = adType,
    creativeId = "0"
)
