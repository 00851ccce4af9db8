/*
 * Native ad title asset that pairs an integer id with its display text.
 */
package io.adn.sdk.internal.domain.model.ad

data class Title(
    override val id: Int,
    val text: String,
) : NativeAdAsset
