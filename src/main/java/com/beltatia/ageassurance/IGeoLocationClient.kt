package com.beltatia.ageassurance

/**
 * Interface for geo-location client.
 */
internal interface IGeoLocationClient {
    /** Most recently fetched geo-location response, if any. */
    val cachedGeoLocation: GeoLocationResponse?

    /** Fetch geo-location asynchronously with a suspend function. */
    suspend fun fetchGeoLocation(): GeoLocationResponse
}
