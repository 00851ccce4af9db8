package com.beltatia.platform.services.ageassurance.engine

/**
 * Analytics for age assurance, sent through [AgeAssuranceEventSink].
 *
 * ## Events
 *
 * - **age-assurance:AgeSignalsRequested** — [onRequested]. No parameters.
 * - **age-assurance:AgeSignalsResolved** — [onResult]. Parameters:
 *   - `isAgeVerificationAvailable`: boolean
 *   - `ageLower`: number (-1 if absent)
 *   - `ageUpper`: number (-1 if absent)
 *   - `ageVerificationStatus`: string (name of [AgeAssuranceVerificationStatus])
 *   - `isChild`: boolean
 *   - `resolutionStatus`: string (name of [AgeAssuranceResolutionStatus])
 *   - `isLimitingAdIdentifier`: boolean
 *   - Configuration (when present): `configForceAdIdSwap`, `configSkipAgeCheck` (boolean),
 *     `configRegionAllowlist` (comma-separated "COUNTRY" or "COUNTRY/REGION" entries)
 *   - Geolocation (when present): the seven geolocation fields plus `geoTimestampMilliseconds`
 *   - Error (when present): `errorCode`, `errorMessage`
 */
class AgeAssuranceAnalytics(private val sink: AgeAssuranceEventSink) {
    /** Emit a request event. */
    fun onRequested() = sink.sendEvent(AgeAssuranceEvent.PREFIX + AgeAssuranceEvent.REQUESTED, emptyMap())

    // region result
    /**
     * Emit a result event.
     *
     * Absent ages are reported as [UNSET_AGE].
     *
     * Configuration parameters are included only when [configuration] is non-null:
     *   - `configForceAdIdSwap`: boolean
     *   - `configSkipAgeCheck`: boolean
     *   - `configRegionAllowlist`: comma-separated entries, "COUNTRY/REGION" or "COUNTRY"
     *
     * Geo parameters are included only when [geolocation] is non-null:
     *   - `geoCountryCode`: string
     *   - `geoCountryName`: string
     *   - `geoRegionCode`: string
     *   - `geoRegionName`: string
     *   - `geoCityName`: string
     *   - `geoTimeZone`: string
     *   - `geoIpAddress`: string
     *   - `geoTimestampMilliseconds`: number
     *
     * Error parameters are included only when [error] is non-null:
     *   - `errorCode`: number
     *   - `errorMessage`: string
     */
    fun onResult(
        isAgeVerificationAvailable: Boolean,
        ageLower: Int?,
        ageUpper: Int?,
        ageVerificationStatus: AgeAssuranceVerificationStatus?,
        isChild: Boolean,
        resolutionStatus: AgeAssuranceResolutionStatus,
        isLimitingAdIdentifier: Boolean,
        configuration: AgeAssuranceConfiguration?,
        geolocation: AgeAssuranceGeolocation?,
        error: AgeSignalsError? = null,
    ) {
        val parameters =
            mutableMapOf<String, String?>(
                "isAgeVerificationAvailable" to isAgeVerificationAvailable.toString(),
                "ageLower" to (ageLower ?: UNSET_AGE).toString(),
                "ageUpper" to (ageUpper ?: UNSET_AGE).toString(),
                "ageVerificationStatus" to (ageVerificationStatus ?: AgeAssuranceVerificationStatus.UNKNOWN).name,
                "isChild" to isChild.toString(),
                "resolutionStatus" to resolutionStatus.name,
                "isLimitingAdIdentifier" to isLimitingAdIdentifier.toString(),
            )
        // Without a configuration these keys are absent rather than "false", so consumers can tell
        // "not loaded" from "off".
        if (configuration != null) {
            parameters.put("configForceAdIdSwap", configuration.forceAdIdSwap.toString())
            parameters.put("configSkipAgeCheck", configuration.skipAgeCheck.toString())
            parameters.put(
                "configRegionAllowlist",
                configuration.regionAllowlist.joinToString(",") { region ->
                    val subdivision = region.region
                    // A region with a null or empty subdivision is sent as its country alone. For
                    // example, US with CA, then BR with none, gives "US/CA,BR". An empty allowlist
                    // gives "".
                    if (subdivision.isNullOrEmpty()) region.country else "${region.country}/${region.region}"
                },
            )
        }
        if (geolocation != null) {
            parameters.put("geoCountryCode", geolocation.countryCode)
            parameters.put("geoCountryName", geolocation.countryName)
            parameters.put("geoRegionCode", geolocation.regionCode)
            parameters.put("geoRegionName", geolocation.regionName)
            parameters.put("geoCityName", geolocation.cityName)
            parameters.put("geoTimeZone", geolocation.timeZone)
            parameters.put("geoIpAddress", geolocation.ipAddress)
            parameters.put("geoTimestampMilliseconds", geolocation.timestampMilliseconds.toString())
        }
        if (error != null) {
            parameters.put("errorCode", error.code.toString())
            parameters.put("errorMessage", error.description)
        }
        // Every value goes out as a string; booleans and numbers pass through toString.
        sink.sendEvent(AgeAssuranceEvent.PREFIX + AgeAssuranceEvent.RESULT, parameters.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
    }
    // endregion

    private companion object {
        const val UNSET_AGE = -1
    }
}
