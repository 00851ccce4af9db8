/*
 * Defines the string keys that AgeAssuranceAnalytics.onResult uses for the result event's
 * attributes. The first seven keys are always sent. The config, geo and error groups appear only
 * when their argument is non-null, and null values are dropped.
 */
package com.beltatia.ageassurance

/**
 * Attribute keys used by [AgeAssuranceAnalytics].
 */
object AgeAssuranceEventAttribute {
    const val IS_AGE_VERIFICATION_AVAILABLE = "isAgeVerificationAvailable"
    const val AGE_LOWER = "ageLower"
    const val AGE_UPPER = "ageUpper"
    const val AGE_VERIFICATION_STATUS = "ageVerificationStatus"
    const val IS_CHILD = "isChild"
    const val RESOLUTION_STATUS = "resolutionStatus"
    const val IS_LIMITING_AD_IDENTIFIER = "isLimitingAdIdentifier"

    // Config from remote config
    const val CONFIG_FORCE_AD_ID_SWAP = "configForceAdIdSwap"
    const val CONFIG_SKIP_AGE_CHECK = "configSkipAgeCheck"
    /**
     * Its value joins the entries with commas: each is the country alone, or country/region when
     * the region is non-empty. For example, it might read US,US/CA.
     */
    const val CONFIG_REGION_ALLOWLIST = "configRegionAllowlist"

    // Geolocation data
    const val GEO_COUNTRY_CODE = "geoCountryCode"
    const val GEO_COUNTRY_NAME = "geoCountryName"
    const val GEO_REGION_CODE = "geoRegionCode"
    const val GEO_REGION_NAME = "geoRegionName"
    const val GEO_CITY_NAME = "geoCityName"
    const val GEO_TIME_ZONE = "geoTimeZone"
    const val GEO_IP_ADDRESS = "geoIpAddress"
    const val GEO_TIMESTAMP_MILLISECONDS = "geoTimestampMilliseconds"

    // Error data (only sent when an error is reported)
    const val ERROR_CODE = "errorCode"
    const val ERROR_MESSAGE = "errorMessage"
}
