/*
 * Decodes a get-attribution JSON payload into nullable strings plus an organic flag, then turns it
 * into CampaignAttributionData. decode reads the object through CampaignAttributionJson with the
 * seven names in PROPERTIES, then pulls each field by its constant. toAttribution is called on a
 * decoded instance and copies each field across in constructor order.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.campaignattribution.CampaignAttributionData

public class GetAttributionResponse(
    public val source: String?,
    public val network: String?,
    public val campaignId: String?,
    public val campaignName: String?,
    public val organic: Boolean,
    public val creativeName: String?,
    public val creativeId: String?,
) {
    public companion object {
        private const val SOURCE = "source"
        private const val NETWORK = "network"
        private const val CAMPAIGN_ID = "campaign_id"
        private const val CAMPAIGN_NAME = "campaign_name"
        private const val ORGANIC = "organic"
        private const val CREATIVE_NAME = "creative_name"
        private const val CREATIVE_ID = "creative_id"

        private val PROPERTIES =
            listOf(
                SOURCE,
                NETWORK,
                CAMPAIGN_ID,
                CAMPAIGN_NAME,
                ORGANIC,
                CREATIVE_NAME,
                CREATIVE_ID,
            )

        public fun decode(json: String): GetAttributionResponse? {
            // When readObject gives null, decode returns null at once and reads no field.
            val root = CampaignAttributionJson.readObject(json, PROPERTIES) ?: return null
            return GetAttributionResponse(
                source = root.string(SOURCE),
                network = root.string(NETWORK),
                campaignId = root.string(CAMPAIGN_ID),
                campaignName = root.string(CAMPAIGN_NAME),
                organic = root.boolean(ORGANIC),
                creativeName = root.string(CREATIVE_NAME),
                creativeId = root.string(CREATIVE_ID),
            )
        }
    }

    /**
     * The raw source string is passed next to its AttributionSource mapping, so the original wire
     * value stays available whatever fromWireValue returns for it.
     */
    public fun toAttribution(): CampaignAttributionData =
        CampaignAttributionData(
            AttributionSource.fromWireValue(source),
            source,
            network,
            campaignId,
            campaignName,
            organic,
            creativeName,
            creativeId,
        )
}
