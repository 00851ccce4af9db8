package com.beltatia.platform.api.deviceinfo

/**
 * Equality and hashing compare all three strings, including the offset text.
 */
public data class RegionInfo(
    /**
     * Country code
     */
    val countryCode: String,
    /**
     * Language code
     */
    val languageCode: String,
    /**
     * Time zone offset as a string
     */
    val timeZoneOffset: String
)
