package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

/**
 * Nothing here is nullable or defaulted, so every section must be supplied on construction.
 */
@Serializable
internal data class AdRequestBody(
    val id: String, // * Request ID
    val app: AppInfoDto, // * Container of application details
    val device: DeviceInfoDto, // * Information about the user's device
    val regs: RegsDto, // * Container of regulatory details
    val imp: List<ImpressionDto>, // * Slot ImpressionDto objects being requested
    val user: UserDto // * Container of user details
)
