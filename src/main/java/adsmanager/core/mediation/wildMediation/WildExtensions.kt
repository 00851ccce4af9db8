/*
 * Builds, from a WildAdUnitConfig, the parameter map and the WildAdInfo reported for a mediated
 * ad; wildAdInfo embeds internalParams.
 */
package adsmanager.core.mediation.wildMediation

import adsmanager.core.api.AdNetwork
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdUnitConfig
import adsmanager.core.mediation.WildAdInfo

/**
 * Each read builds a new map, with revenue and playability turned into strings.
 */
val WildAdUnitConfig.internalParams: Map<String, String>
    get() = mapOf(
        "test_ad_unit_id" to adUnitId,
        "test_network" to networkNameWithFallback(),
        "test_revenue" to revenueWithFallback().toString(),
        "test_isPlayable" to isPlayableWithFallback().toString(),
        "test_ad_type" to adType.stringValue
    )

/**
 * The fallback network name is used twice, as plain text and parsed through AdNetwork.fromString.
 */
val WildAdUnitConfig.wildAdInfo: WildAdInfo
    get() = WildAdInfo(
        MediationId.HEADLESS,
        networkNameWithFallback(),
        AdNetwork.fromString(networkNameWithFallback()),
        revenueWithFallback(),
        "test",
        adUnitId,
        internalParams,
        adType,
        "0"
    )
