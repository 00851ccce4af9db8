/*
 * Holds one resolved attribution result and normalizes it once at construction. The source falls
 * back to the wire value of knownSource, and the other optional strings become null when empty.
 * Equality, hashing and the text form treat null as an empty string, so instances built from null
 * and from empty inputs compare equal and hash alike.
 */
package com.beltatia.platform.api.campaignattribution

import com.beltatia.platform.services.campaignattribution.AttributionSource

/** Resolved attribution payload. [source] always set; other fields are null when empty. */
class CampaignAttributionData(
    internal val knownSource: AttributionSource,
    source: String?,
    network: String?,
    campaignId: String?,
    campaignName: String?,
    val organic: Boolean,
    creativeName: String? = null,
    creativeId: String? = null,
) {
    /**
     * Passes a null source, so the source property is always derived from knownSource.
     */
    constructor(
        knownSource: AttributionSource,
        network: String?,
        campaignId: String?,
        campaignName: String?,
        organic: Boolean,
        creativeName: String? = null,
        creativeId: String? = null,
    ) : this(knownSource, null, network, campaignId, campaignName, organic, creativeName, creativeId)

    // Falls back to the wire value of knownSource when no source string is given.
    val source: String = source ?: knownSource.toWireValue().orEmpty()
    /**
     * Empty strings become null here, so callers see null for a missing value and never an empty
     * string.
     */
    val network: String? = network.nullIfEmpty()
    val campaignId: String? = campaignId.nullIfEmpty()
    val campaignName: String? = campaignName.nullIfEmpty()
    val creativeName: String? = creativeName.nullIfEmpty()
    val creativeId: String? = creativeId.nullIfEmpty()

    // Missing fields compare as empty strings.
    override fun equals(other: Any?): Boolean = other is CampaignAttributionData && isSameAs(other)
    /**
     * Nullable counterpart of equals that returns false for null; all seven fields must match.
     */
    internal fun isSameAs(other: CampaignAttributionData?): Boolean =
        other != null &&
                source == other.source &&
                (network ?: "") == (other.network ?: "") &&
                (campaignId ?: "") == (other.campaignId ?: "") &&
                (campaignName ?: "") == (other.campaignName ?: "") &&
                organic == other.organic &&
                (creativeName ?: "") == (other.creativeName ?: "") &&
                (creativeId ?: "") == (other.creativeId ?: "")
    /**
     * Hashes the same seven values that equals compares, with null mapped to empty, so equal
     * instances get equal hashes.
     */
    override fun hashCode(): Int = listOf(
        source,
        network ?: "", campaignId ?: "", campaignName ?: "",
        organic, creativeName ?: "", creativeId ?: "",
    ).hashCode()
    override fun toString(): String = buildString {
        append("Attribution: Source=").append(source)
        append(" Network=").append(network ?: "")
        append(" CampaignId=").append(campaignId ?: "")
        append(" CampaignName=").append(campaignName ?: "")
        // Organic prints as True or False, not Kotlin's lowercase true or false.
        append(" Organic=").append(if (organic) "True" else "False")
        append(" CreativeName=").append(creativeName ?: "")
        append(" CreativeId=").append(creativeId ?: "")
    }
}
