/*
 * InLine ad content: optional descriptive and pricing fields, with impression, error, creative and
 * extension lists that are never null.
 */
package io.adn.sdk.internal.data.dto

data class VastInLineDto(
    val adSystem: VastAdSystemDto?,
    val adTitle: String?,
    val description: String?,
    val advertiser: String?,
    val pricing: VastPricingDto?,
    val impressions: List<VastImpressionDto>,
    val errorUrls: List<String>,
    val creatives: List<VastCreativeDto>,
    val extensions: List<VastExtensionDto>
)
