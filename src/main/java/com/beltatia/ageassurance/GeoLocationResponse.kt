package com.beltatia.ageassurance

/**
 * Geo-location response.
 */
data class GeoLocationResponse(
    val countryCode: String,
    val countryName: String,
    val regionCode: String,
    val regionName: String,
    val cityName: String,
    val timeZone: String,
    val ipAddress: String,
    val timestampMilliseconds: Long
)
