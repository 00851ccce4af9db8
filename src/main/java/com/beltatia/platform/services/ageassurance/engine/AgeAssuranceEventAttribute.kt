/*
 * Defines the keys for the attribute map passed to AgeAssuranceEventSink.sendEvent. Each value is
 * a distinct camelCase string, so no key overwrites another in one map.
 */
package com.beltatia.platform.services.ageassurance.engine

/**
 * Analytics event-attribute keys emitted by the Age Assurance module.
 */
object AgeAssuranceEventAttribute {
    // Config / override context.
    const val CONFIG_REGION_ALLOWLIST = "configRegionAllowlist"
    const val CONFIG_FORCE_AD_ID_SWAP = "configForceAdIdSwap"
    const val CONFIG_SKIP_AGE_CHECK = "configSkipAgeCheck"

    // Resolution outcome.
    const val AGE_VERIFICATION_STATUS = "ageVerificationStatus"
    const val IS_AGE_VERIFICATION_AVAILABLE = "isAgeVerificationAvailable"
    const val AGE_LOWER = "ageLower"
    const val AGE_UPPER = "ageUpper"
    const val IS_CHILD = "isChild"
    const val IS_LIMITING_AD_IDENTIFIER = "isLimitingAdIdentifier"
    const val RESOLUTION_STATUS = "resolutionStatus"

    // Failure context.
    const val ERROR_CODE = "errorCode"
    const val ERROR_MESSAGE = "errorMessage"

    // Geolocation context.
    const val GEO_COUNTRY_CODE = "geoCountryCode"
    const val GEO_COUNTRY_NAME = "geoCountryName"
    const val GEO_REGION_CODE = "geoRegionCode"
    const val GEO_REGION_NAME = "geoRegionName"
    const val GEO_CITY_NAME = "geoCityName"
    const val GEO_TIME_ZONE = "geoTimeZone"
    const val GEO_IP_ADDRESS = "geoIpAddress"
    /**
     * Attribute values are Strings, so this Long timestamp must be turned into text before it is
     * sent.
     */
    const val GEO_TIMESTAMP_MILLISECONDS = "geoTimestampMilliseconds"
}
