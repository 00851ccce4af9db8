/*
 * Device details carried in a crash report as serializable data; every field is optional with a
 * null default, and the screen sizes use snake_case keys.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class DeviceContext(
    val model: String? = null,
    val family: String? = null,
    val arch: String? = null,
    val locale: String? = null,
    @SerialName("screen_height_pixels")
    val screenHeightPixels: Int? = null,
    @SerialName("screen_width_pixels")
    val screenWidthPixels: Int? = null,
    val simulator: Boolean? = null,
)
