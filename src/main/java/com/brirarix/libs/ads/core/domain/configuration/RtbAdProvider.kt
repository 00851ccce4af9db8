/*
 * Value type holding a provider id, its application id and placements.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class RtbAdProvider(
        val id: String,
        val applicationId: String,
        val adPlacements: List<AdPlacement>
)
