/*
 * Serializable record holding one signal string, used as an entry in UserDto's data list.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class UserDataDto(
    val signal: String
)
