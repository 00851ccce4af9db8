/*
 * Read-only device facts, where implementers must supply the four strings and the last two
 * properties default to empty and zero.
 */
package com.beltatia.platform.services.configuration

interface ConfigurationDevice {
    val model: String
    val systemVersion: String
    val countryCode: String
    val languageCode: String
    val gpuName: String
        get() = ""
    val totalMemorySize: Int
        get() = 0
}
