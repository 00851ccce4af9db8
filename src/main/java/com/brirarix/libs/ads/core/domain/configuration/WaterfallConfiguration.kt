/*
 * Describes one ad waterfall: an optional tracking id, provider and placement entries, and tags,
 * with an empty default.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class WaterfallConfiguration(
    val trackingId: String?,
    val entries: List<WaterfallConfigurationEntry>,
    val tags: List<String>) {

    companion object {
        val defaultConfig: WaterfallConfiguration
            get() = WaterfallConfiguration(
                trackingId = null,
                entries = emptyList(),
                tags = emptyList()
            )
    }

    /**
     * Matches on providerId only, so an entry with a null placementId still counts; empty entries
     * always give false.
     */
    fun hasPlacements(providerId: String) = entries.any { it.providerId == providerId }

}
