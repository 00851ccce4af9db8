/*
 * Holds one waterfall's optional tracking id and its list of provider entries.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class WaterfallConfiguration(
    val trackingId: String?,
    val entries: List<WaterfallConfigurationEntry>
) {

    /**
     * Returns false when the entry list is empty.
     */
    fun hasPlacements(providerId: String) = entries.any { entry -> entry.providerId == providerId }
}
