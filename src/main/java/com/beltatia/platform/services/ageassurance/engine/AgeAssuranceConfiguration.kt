package com.beltatia.platform.services.ageassurance.engine

/**
 * Age-assurance configuration.
 *
 * - [forceAdIdSwap]: whether the advertising identifier swap is forced.
 * - [skipAgeCheck]: whether the age check is skipped.
 * - [regionAllowlist]: the regions this configuration lists.
 */
data class AgeAssuranceConfiguration(
    val forceAdIdSwap: Boolean,
    val skipAgeCheck: Boolean,
    val regionAllowlist: List<Region>,
) {
    /**
     * Entries are joined with Region's own toString and no spaces, unlike the analytics
     * "COUNTRY/REGION" format.
     */
    override fun toString() = "AgeAssuranceConfig(forceAdIdSwap=$forceAdIdSwap, skipAgeCheck=$skipAgeCheck, regionAllowlist=[${regionAllowlist.joinToString(",")}])"
}
