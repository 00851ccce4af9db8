/*
 * Holds the custom event strings listed under one named VAST extension.
 */
package io.adn.sdk.internal.domain.model.ad

data class VastExtension(
    val name: String,
    val customEvents: ArrayList<String>
)
