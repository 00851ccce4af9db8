/*
 * Serializable record of an app's bundle and version; both strings are required.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class AppInfoDto(
    val bundle: String,
    val ver: String
)
