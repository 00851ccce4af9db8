/*
 * Serializable wrapper whose data list holds UserDataDto entries, encoded as nested objects.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class UserDto(
    val data: List<UserDataDto>
)
