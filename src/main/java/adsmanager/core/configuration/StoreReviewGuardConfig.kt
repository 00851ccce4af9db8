/*
 * Holds serializable store-review guard settings: a master switch that is off by default, plus
 * three flags that each default to true.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class StoreReviewGuardConfig(
    val enabled: Boolean = false,
    val swapFromRvToInt: Boolean = true,
    val swapFromIntToRv: Boolean = true,
    val backToBackAds: Boolean = true
)
