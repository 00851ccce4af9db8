/*
 * Player source given by a streaming url rather than a local file path.
 */
package io.adn.sdk.internal.domain.model.ad

data class Streaming(
    val url: String
) : PlayerSource
