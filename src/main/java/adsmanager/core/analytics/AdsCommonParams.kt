/*
 * Collects mediation, ad type, placement and bid floor or ceiling data and flattens it into a
 * string map for analytics events, adding optional fields only when they are set.
 */
package adsmanager.core.analytics

import adsmanager.core.api.AdType

data class AdsCommonParams(
    val mediation: String,
    val type: AdType,
    val adUnit: String?,
    val provider: String?,
    val bidFloor: Double?,
    val bidFloorParams: BidFloorParams?,
    val bidFloorBaseEcpmValue: Double? = null,
    val bidCeiling: Double? =null,
    val bidCeilingParams: BidCeilingParams? = null) {

    /**
     * Rebuilt on every access, with mediation and type always present.
     */
    val dictionary: Map<String, String>
        get() {
            val dictionary = mutableMapOf<String, String>().also {
                it["mediation"] = mediation
                it["type"] = type.stringValue
            }

        bidFloor?.let { dictionary["bid_floor"] = bidFloor.toString() }
        bidFloorBaseEcpmValue?.let { dictionary["bid_floor_base_ecpm_value"] = bidFloorBaseEcpmValue.toString() }
        bidCeiling?.let { dictionary["bid_ceiling"] = bidCeiling.toString() }
        // An empty provider string is left out, unlike the other optional fields.
        provider?.takeIf { it.isNotEmpty() }?.let { dictionary["provider"] = it }
        adUnit?.let { dictionary["provider_placement_id"] = it }
        // Merged last, so any matching keys from these maps replace values set earlier.
        bidFloorParams?.let { dictionary.putAll(it.analyticsParams()) }
        bidCeilingParams?.let { dictionary.putAll(it.analyticsParams()) }

        return dictionary
    }
}
