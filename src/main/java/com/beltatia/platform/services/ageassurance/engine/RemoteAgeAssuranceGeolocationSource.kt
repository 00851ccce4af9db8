/*
 * Fetches an age-assurance geolocation record with one GET request to a configurable endpoint and
 * reports the result through a callback. fetch builds the request and hands it to networking. It
 * then turns the reply into an Outcome: a 200 response whose body parses as JSON becomes a success
 * and is stored in the cached field. Any other status, a parse error or a transport error becomes
 * an AgeAssuranceGeolocationException. getCached reads that field and returns null until the first
 * successful fetch.
 */
package com.beltatia.platform.services.ageassurance.engine

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingError
import com.beltatia.platform.api.networking.NetworkingRequest

import kotlin.text.Charsets

import org.json.JSONObject

/**
 * [AgeAssuranceGeolocationSource] backed by a remote geo-location endpoint.
 *
 * It performs a GET against the endpoint, parses the JSON body, caches the most recent
 * successful lookup, and maps the outcome onto `Outcome`.
 */
class RemoteAgeAssuranceGeolocationSource(
    private val networking: Networking,
    private val endpoint: String = GEO_LOCATION_ENDPOINT,
) : AgeAssuranceGeolocationSource {

    /**
     * Volatile so that a value written inside the send callback is seen by getCached callers on
     * other threads. There is no lock, so the last successful write wins.
     */
    @Volatile
    private var cached: AgeAssuranceGeolocation? = null

    override fun fetch(completion: (Outcome<AgeAssuranceGeolocation, AgeAssuranceGeolocationException>) -> Unit) {
        val request = NetworkingRequest(
            method = HttpMethod.GET,
            url = endpoint,
            options = ageAssuranceRequestOptions(),
        )
        networking.send(request) { outcome ->
            completion(
                when (outcome) {
                    is Outcome.Success -> {
                        val response = outcome.value
                        if (response.statusCode == HTTP_OK) {
                            try {
                                // A null body becomes an empty string, which JSONObject rejects.
                                // That case lands in the catch as a failure, not as a success with
                                // all-default fields.
                                val geo = parseResponse(response.body?.toString(Charsets.UTF_8).orEmpty())
                                // Set only after parsing succeeds, so a failed fetch keeps the
                                // previous cached value.
                                cached = geo
                                Outcome.Success(geo)
                            } catch (e: Exception) {
                                Outcome.Failure(AgeAssuranceGeolocationException(
                                    message = "Geo-location request failed",
                                    cause = e,
                                ))
                            }
                        } else {
                            // Other statuses, including 2xx codes other than 200, fail without
                            // touching the cache. A null errorMessage gives text such as "HTTP
                            // 500: ".
                            Outcome.Failure(AgeAssuranceGeolocationException(
                                "HTTP ${response.statusCode}: ${response.errorMessage ?: ""}",
                            ))
                        }
                    }
                    is Outcome.Failure -> Outcome.Failure(toException(outcome.error))
                },
            )
        }
    }

    override fun getCached(): AgeAssuranceGeolocation? = cached

    /** Parses the JSON body into normalized fields, defaulting absent keys. */
    private fun parseResponse(body: String): AgeAssuranceGeolocation {
        val json = JSONObject(body)
        return AgeAssuranceGeolocation(
            countryCode = json.optString("countryCode", ""),
            countryName = json.optString("countryName", ""),
            regionCode = json.optString("regionCode", ""),
            regionName = json.optString("regionName", ""),
            cityName = json.optString("cityName", ""),
            timeZone = json.optString("timeZone", ""),
            ipAddress = json.optString("ipAddress", ""),
            // optLong returns 0 when the key is absent.
            timestampMilliseconds = json.optLong("timestempMili", 0L),
        )
    }

    /**
     * Only HTTP errors keep their status and message. Every other NetworkingError becomes one
     * generic message with no cause.
     */
    private fun toException(error: NetworkingError): AgeAssuranceGeolocationException = when (error) {
        is NetworkingError.Http -> AgeAssuranceGeolocationException("HTTP ${error.statusCode}: ${error.message}")
        else -> AgeAssuranceGeolocationException("Geo-location request failed")
    }

    private companion object {
        const val GEO_LOCATION_ENDPOINT: String = "https://geolocation.example/"

        const val HTTP_OK = 200
    }
}
