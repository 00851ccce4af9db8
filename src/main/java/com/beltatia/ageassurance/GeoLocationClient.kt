/*
 * Fetches a geo-location JSON document with an HTTP GET on the IO dispatcher and parses it into a
 * GeoLocationResponse. It keeps the last successful result in a volatile field that callers can
 * read at any time. fetchGeoLocation checks for status 200, reads the body, passes it to
 * parseResponse, then stores the result and returns it. Other exceptions are wrapped in
 * GeoLocationException, and the connection is disconnected whether the call succeeds or fails.
 */
package com.beltatia.ageassurance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Client for fetching geo-location data over HTTP.
 *
 * Caches the most recently fetched geo-location response.
 */
internal class GeoLocationClient(
    private val endpoint: String = GEO_LOCATION_ENDPOINT,
) : IGeoLocationClient {

    companion object {

        private const val GEO_LOCATION_ENDPOINT = "https://geolocation.example/"
    }

    /**
     * Volatile so that a value written on an IO thread is visible to readers on other threads
     * without locking.
     */
    @Volatile
    override var cachedGeoLocation: GeoLocationResponse? = null
        private set

    /**
     * Parse geo-location response from JSON.
     */
    private fun parseResponse(response: String): GeoLocationResponse {
        // Missing keys become empty strings or 0, so a partial body still parses, while malformed
        // JSON throws here and fetchGeoLocation wraps that error.
        val json = JSONObject(response)
        return GeoLocationResponse(
            countryCode = json.optString("countryCode", ""),
            countryName = json.optString("countryName", ""),
            regionCode = json.optString("regionCode", ""),
            regionName = json.optString("regionName", ""),
            cityName = json.optString("cityName", ""),
            timeZone = json.optString("timeZone", ""),
            ipAddress = json.optString("ipAddress", ""),
            timestampMilliseconds = json.optLong("timestempMili", 0L)
        )
    }

    /**
     * Fetch geo-location asynchronously with a suspend function.
     */
    override suspend fun fetchGeoLocation(): GeoLocationResponse = withContext(Dispatchers.IO) {
        val url = URL(endpoint)
        val connection = url.openConnection() as HttpURLConnection

        try {
            connection.requestMethod = "GET"
            // Both timeouts are in milliseconds, allowing ten seconds to connect and ten seconds
            // to read.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000

            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                val geoLocation = parseResponse(response)
                // The cache changes only on success, so a failed fetch leaves the previous value
                // in place.
                cachedGeoLocation = geoLocation
                geoLocation
            } else {
                throw GeoLocationException("HTTP $responseCode: ${connection.responseMessage}")
            }
        } catch (e: GeoLocationException) {
            // Rethrown unchanged so that the HTTP status message is not rewrapped by the generic
            // catch below.
            throw e
        } catch (e: Exception) {
            throw GeoLocationException("Geo-location request failed", e)
        } finally {
            connection.disconnect()
        }
    }
}
