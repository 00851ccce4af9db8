/*
 * Serializable description of the device, with the operating system fixed to android by default.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceInfoDto(
    @Required
    val os: String = "android",
    val osv: String,
    val make: String,
    val model: String,
    val language: String,
    /**
     * Tipo de dispositivo.
     */
    val type: Int,
)
