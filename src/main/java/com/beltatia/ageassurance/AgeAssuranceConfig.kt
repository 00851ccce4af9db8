package com.beltatia.ageassurance

/**
 * Remote configuration for the identifier swap, the age check and the region allowlist.
 */
data class AgeAssuranceConfig(
    val forceAdIdSwap: Boolean,
    val skipAgeCheck: Boolean,
    val regionAllowlist: List<Region>
) {
    /**
     * Prints the allowlist joined by commas with no spaces, unlike the default List format.
     */
    override fun toString(): String =
        "AgeAssuranceConfig(forceAdIdSwap=$forceAdIdSwap, skipAgeCheck=$skipAgeCheck, " +
            "regionAllowlist=[${regionAllowlist.joinToString(",")}])"
}
