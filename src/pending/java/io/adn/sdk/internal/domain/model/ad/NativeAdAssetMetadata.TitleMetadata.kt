/*
 * Title metadata that pairs an asset id with its text, mirroring the Title asset.
 */
package io.adn.sdk.internal.domain.model.ad

data class TitleMetadata(
    override val id: Int,
    val text: String,
) : NativeAdAssetMetadata
