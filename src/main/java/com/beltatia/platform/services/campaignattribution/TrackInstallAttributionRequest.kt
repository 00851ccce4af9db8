/*
 * Holds one install-attribution record and serializes it into a JSON object with snake_case keys.
 * Every field passes through CampaignAttributionJson.quote.
 */
package com.beltatia.platform.services.campaignattribution

internal data class TrackInstallAttributionRequest(
    val fiu: String,
    val userId: String,
    val bundleId: String,
    val network: String,
    val trackerCampaignId: String,
    val trackerCampaignName: String,
    val creativeName: String,
    val creativeId: String,
) {
    /**
     * Keys are passed in the argument order shown, and all eight values are quoted, so none is
     * sent as a bare number.
     */
    fun toJson(): String =
        with(CampaignAttributionJson) {
            objectOf(
                "fiu" to quote(fiu),
                "user_id" to quote(userId),
                "bundle_id" to quote(bundleId),
                "network" to quote(network),
                "tracker_campaign_id" to quote(trackerCampaignId),
                "tracker_campaign_name" to quote(trackerCampaignName),
                "creative_name" to quote(creativeName),
                "creative_id" to quote(creativeId),
            )
        }
}
