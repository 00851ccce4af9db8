/*
 * Immutable value holding a device's graphics renderer details, size limits and extensions.
 */
package com.beltatia.platform.services.deviceinfo

/**
 * Every field has an empty or zero default.
 */
data class DeviceInfoGraphics(
    val renderer: String = "",
    val vendor: String = "",
    val version: String = "",
    val maxTextureSize: Int = 0,
    val maxCubemapSize: Int = 0,
    val maxDrawBuffers: Int = 0,
    val extensions: Set<String> = emptySet()
)
