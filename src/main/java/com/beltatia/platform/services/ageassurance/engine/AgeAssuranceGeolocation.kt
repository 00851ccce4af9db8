package com.beltatia.platform.services.ageassurance.engine

/** Geolocation payload used by the Age Assurance engine. */
data class AgeAssuranceGeolocation(
    val countryCode: String,
    val countryName: String,
    val regionCode: String,
    val regionName: String,
    val cityName: String,
    val timeZone: String,
    val ipAddress: String,
    val timestampMilliseconds: Long,
)
