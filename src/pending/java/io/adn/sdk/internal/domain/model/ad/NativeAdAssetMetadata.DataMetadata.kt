/*
 * Metadata form of a data asset that pairs an integer id with a string value.
 */
package io.adn.sdk.internal.domain.model.ad

data class DataMetadata(
    override val id: Int,
    val value: String,
) : NativeAdAssetMetadata
