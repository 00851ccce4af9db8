package io.adn.sdk.internal.data.dto

/**
 * A wrapper ad: where the next VAST document is, and the impressions, errors, creatives and extensions it
 * adds to the ad it leads to. Lists are never null.
 */
data class VastWrapperDto(
    val vastAdTagUri: String?,
    val impressions: List<VastImpressionDto>,
    val errorUrls: List<String>,
    val creatives: List<VastCreativeDto>,
    val extensions: List<VastExtensionDto>
)
