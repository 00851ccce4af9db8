package com.beltatia.ageassurance

/**
 * Fires the request and result analytics events on behalf of the age-signals lifecycle.
 */
class AgeAssuranceAnalytics(private val analytics: IAnalytics) {

    /** Fires [AgeAssuranceEvent.REQUESTED]. */
    internal fun onRequested() {
        // The event name becomes "age-assurance:AgeSignalsRequested".
        analytics.sendEvent(
            eventName = EVENT_PREFIX + AgeAssuranceEvent.REQUESTED,
            attributes = emptyMap()
        )
    }

    /**
     * Fires [AgeAssuranceEvent.RESULT].
     *
     * Always emits the baseline attributes — age data, status values, and the
     * [isLimitingAdIdentifier] flag — and conditionally emits a group of extra sets (remote-config
     * values, geolocation fields, and an error block) based on which optional parameters were passed:
     *
     * - [configuration] != null → emits [AgeAssuranceEventAttribute.CONFIG_FORCE_AD_ID_SWAP],
     *   [AgeAssuranceEventAttribute.CONFIG_SKIP_AGE_CHECK], and
     *   [AgeAssuranceEventAttribute.CONFIG_REGION_ALLOWLIST].
     * - [geoLocation] != null → emits all eight geo attributes.
     * - [error] != null → emits [AgeAssuranceEventAttribute.ERROR_CODE] and
     *   [AgeAssuranceEventAttribute.ERROR_MESSAGE].
     *
     * Null [ageLower]/[ageUpper] are sent as -1.
     */
    internal fun onResult(
        isAgeVerificationAvailable: Boolean,
        ageLower: Int?,
        ageUpper: Int?,
        ageVerificationStatus: AgeVerificationStatus?,
        isChild: Boolean,
        resolutionStatus: ResolutionStatus,
        isLimitingAdIdentifier: Boolean,
        configuration: AgeAssuranceConfig?,
        geoLocation: GeoLocationResponse?,
        error: AgeSignalsError? = null
    ) {
        // A null age becomes "-1" and a null status becomes the UNKNOWN name, so these baseline
        // keys always carry a value. The map allows null values for the optional groups below.
        val attributes = mutableMapOf<String, String?>(
            AgeAssuranceEventAttribute.IS_AGE_VERIFICATION_AVAILABLE to
                isAgeVerificationAvailable.toString(),
            AgeAssuranceEventAttribute.AGE_LOWER to (ageLower ?: -1).toString(),
            AgeAssuranceEventAttribute.AGE_UPPER to (ageUpper ?: -1).toString(),
            AgeAssuranceEventAttribute.AGE_VERIFICATION_STATUS to
                (ageVerificationStatus ?: AgeVerificationStatus.UNKNOWN).name,
            AgeAssuranceEventAttribute.IS_CHILD to isChild.toString(),
            AgeAssuranceEventAttribute.RESOLUTION_STATUS to resolutionStatus.name,
            AgeAssuranceEventAttribute.IS_LIMITING_AD_IDENTIFIER to
                isLimitingAdIdentifier.toString()
        )

        // Keys are added only when their group is present, so a missing config leaves these keys
        // out rather than sending defaults.
        configuration?.let {
            attributes[AgeAssuranceEventAttribute.CONFIG_FORCE_AD_ID_SWAP] =
                it.forceAdIdSwap.toString()
            attributes[AgeAssuranceEventAttribute.CONFIG_SKIP_AGE_CHECK] =
                it.skipAgeCheck.toString()
            // For example, (US, CA) and (BR, no region) give "US/CA,BR". An empty allowlist gives
            // an empty string.
            attributes[AgeAssuranceEventAttribute.CONFIG_REGION_ALLOWLIST] =
                it.regionAllowlist.joinToString(",") { region ->
                    if (region.region.isNullOrEmpty()) region.country
                    else "${region.country}/${region.region}"
                }
        }

        // Each geo field is copied as it is, so a null field is sent as a null value instead of
        // being left out.
        geoLocation?.let {
            attributes[AgeAssuranceEventAttribute.GEO_COUNTRY_CODE] = it.countryCode
            attributes[AgeAssuranceEventAttribute.GEO_COUNTRY_NAME] = it.countryName
            attributes[AgeAssuranceEventAttribute.GEO_REGION_CODE] = it.regionCode
            attributes[AgeAssuranceEventAttribute.GEO_REGION_NAME] = it.regionName
            attributes[AgeAssuranceEventAttribute.GEO_CITY_NAME] = it.cityName
            attributes[AgeAssuranceEventAttribute.GEO_TIME_ZONE] = it.timeZone
            attributes[AgeAssuranceEventAttribute.GEO_IP_ADDRESS] = it.ipAddress
            attributes[AgeAssuranceEventAttribute.GEO_TIMESTAMP_MILLISECONDS] =
                it.timestampMilliseconds.toString()
        }

        // ERROR_MESSAGE carries the enum's fixed description, so two reports with the same code
        // always send the same message.
        error?.let {
            attributes[AgeAssuranceEventAttribute.ERROR_CODE] = it.code.toString()
            attributes[AgeAssuranceEventAttribute.ERROR_MESSAGE] = it.description
        }

        // Uses the same prefix as onRequested, giving "age-assurance:AgeSignalsResolved".
        analytics.sendEvent(
            eventName = EVENT_PREFIX + AgeAssuranceEvent.RESULT,
            attributes = attributes.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
        )
    }

    companion object {
        private const val EVENT_PREFIX = "age-assurance:"
    }
}
