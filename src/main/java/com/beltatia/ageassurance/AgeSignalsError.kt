/*
 * Maps each numeric error code of the Play Age Signals API to a description and a retryable flag.
 * AgeAssuranceAnalytics sends these as the error attributes. fromCode turns a raw code back into
 * an entry. isAvailabilityError picks out the cases where the API, Play Store, Play Services or
 * SDK is missing or too old, or where the app was not installed by Google Play.
 */
package com.beltatia.ageassurance

/**
 * Error codes of the Google Play Age Signals API.
 */
enum class AgeSignalsError(
    val code: Int,
    val description: String,
    val isRetryable: Boolean
) {
    // Age Signals API error
    API_NOT_AVAILABLE(
        -1,
        "The Play Age Signals API is not available. The Play Store app version installed on the device might be old.",
        true
    ),
    PLAY_STORE_NOT_FOUND(
        -2,
        "No Play Store app is found on the device.",
        true
    ),
    NETWORK_ERROR(
        -3,
        "No available network is found.",
        true
    ),
    PLAY_SERVICES_NOT_FOUND(
        -4,
        "Play Services is not available or its version is too old.",
        true
    ),
    CANNOT_BIND_TO_SERVICE(
        -5,
        "Binding to the service in the Play Store has failed.",
        true
    ),
    PLAY_STORE_VERSION_OUTDATED(
        -6,
        "The Play Store app needs to be updated.",
        true
    ),
    PLAY_SERVICES_VERSION_OUTDATED(
        -7,
        "Play Services needs to be updated.",
        true
    ),
    CLIENT_TRANSIENT_ERROR(
        -8,
        "There was a transient error in the client device.",
        true
    ),
    /**
     * This entry and every entry after it set isRetryable to false.
     */
    APP_NOT_OWNED(
        -9,
        "The app was not installed by Google Play.",
        false
    ),
    SDK_VERSION_OUTDATED(
        -10,
        "The Play Age Signals SDK version is no longer supported.",
        false
    ),

    // General error
    INTERNAL_ERROR(
        -100,
        "Unknown internal error.",
        false
    ),
    UNKNOWN_ERROR(
        0,
        "Unknown error occurred.",
        false
    );

    /**
     * Returns true for seven entries. NETWORK_ERROR, CANNOT_BIND_TO_SERVICE,
     * CLIENT_TRANSIENT_ERROR, INTERNAL_ERROR and UNKNOWN_ERROR return false.
     */
    fun isAvailabilityError(): Boolean {
        return this in setOf(
            API_NOT_AVAILABLE,
            PLAY_STORE_NOT_FOUND,
            PLAY_SERVICES_NOT_FOUND,
            PLAY_STORE_VERSION_OUTDATED,
            PLAY_SERVICES_VERSION_OUTDATED,
            APP_NOT_OWNED,
            SDK_VERSION_OUTDATED
        )
    }

    companion object {
        /**
         * Scans the entries in order for a matching code. Any unlisted code, such as -11, falls
         * back to UNKNOWN_ERROR, which is also the entry for 0.
         */
        fun fromCode(code: Int): AgeSignalsError =
            entries.find { it.code == code } ?: UNKNOWN_ERROR
    }
}
