/*
 * The top-level parsed VAST document: its ads, an optional error URL and version.
 */
package io.adn.sdk.internal.data.dto

data class VastDto(
    val ads: List<VastAdDto>,
    val errorUrl: String?,
    val version: String?
)
