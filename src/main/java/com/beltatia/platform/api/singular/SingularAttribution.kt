/*
 * Holds Singular attribution fields as nullable strings and derives display values for campaign
 * and creative by falling back from names to ids; equality, hashing and text output use the six
 * stored fields only.
 */
package com.beltatia.platform.api.singular

public class SingularAttribution @JvmOverloads constructor(
    public val campaignId: String? = null,
    public val campaignName: String? = null,
    public val source: String? = null,
    public val creativeName: String? = null,
    public val creativeId: String? = null,
    public val data: String? = null,
) {
    /**
     * The name is used only when it is neither null nor empty: campaignName "" with campaignId
     * "42" gives "42".
     */
    public val campaign: String? get() = campaignName.takeIf { !it.isNullOrEmpty() } ?: campaignId
    /**
     * Falls back only on null, so an empty creativeName "" is returned as is, unlike campaign.
     */
    public val creative: String? get() = creativeName ?: creativeId

    override fun equals(other: Any?): Boolean {
        return (other is SingularAttribution &&
            this.campaignId == other.campaignId &&
            this.campaignName == other.campaignName &&
            this.source == other.source &&
            this.creativeName == other.creativeName &&
            this.creativeId == other.creativeId &&
            this.data == other.data)
    }

    override fun hashCode(): Int {
        return listOf(campaignId, campaignName, source, creativeName, creativeId, data).hashCode()
    }

    override fun toString(): String {
        return "SingularAttribution(" +
            "campaignId=$campaignId, " +
            "campaignName=$campaignName, " +
            "source=$source, " +
            "creativeName=$creativeName, " +
            "creativeId=$creativeId, " +
            "data=$data)"
    }
}
