/*
 * Player source that points at a local file by its path.
 */
package io.adn.sdk.internal.domain.model.ad

data class Local(
    val filePath: String
) : PlayerSource
