/*
 * Maps numeric Play Age Signals error codes to entries that carry a message, a retry flag and an
 * availability flag. fromCode resolves a code and falls back to UNKNOWN_ERROR for any code not
 * listed.
 */
package com.beltatia.platform.services.ageassurance.engine

/**
 * Normalized Play Age Signals error.
 * [isAvailabilityError] groups the errors that indicate Age Signals is unavailable on-device.
 */
enum class AgeSignalsError(val code: Int, val description: String, val isRetryable: Boolean) {
    /**
     * isRetryable and isAvailabilityError are independent. NETWORK_ERROR, CANNOT_BIND_TO_SERVICE
     * and CLIENT_TRANSIENT_ERROR are retryable but are not availability errors. APP_NOT_OWNED and
     * SDK_VERSION_OUTDATED are availability errors that are not retryable.
     */
    API_NOT_AVAILABLE(-1, "The Play Age Signals API is not available. The Play Store app version installed on the device might be old.", true),
    PLAY_STORE_NOT_FOUND(-2, "No Play Store app is found on the device.", true),
    NETWORK_ERROR(-3, "No available network is found.", true),
    PLAY_SERVICES_NOT_FOUND(-4, "Play Services is not available or its version is too old.", true),
    CANNOT_BIND_TO_SERVICE(-5, "Binding to the service in the Play Store has failed.", true),
    PLAY_STORE_VERSION_OUTDATED(-6, "The Play Store app needs to be updated.", true),
    PLAY_SERVICES_VERSION_OUTDATED(-7, "Play Services needs to be updated.", true),
    CLIENT_TRANSIENT_ERROR(-8, "There was a transient error in the client device.", true),
    APP_NOT_OWNED(-9, "The app was not installed by Google Play.", false),
    SDK_VERSION_OUTDATED(-10, "The Play Age Signals SDK version is no longer supported.", false),
    INTERNAL_ERROR(-100, "Unknown internal error.", false),
    UNKNOWN_ERROR(0, "Unknown error occurred.", false);

    /** True for errors that indicate Age Signals is unavailable on-device. */
    val isAvailabilityError: Boolean get() = this in AVAILABILITY_ERRORS

    companion object {
        private val AVAILABILITY_ERRORS = setOf(
            API_NOT_AVAILABLE, PLAY_STORE_NOT_FOUND, PLAY_SERVICES_NOT_FOUND,
            PLAY_STORE_VERSION_OUTDATED, PLAY_SERVICES_VERSION_OUTDATED,
            APP_NOT_OWNED, SDK_VERSION_OUTDATED,
        )

        /**
         * Scans the entries in order. Codes are unique, so at most one entry matches: for example,
         * -3 gives NETWORK_ERROR and 42 gives UNKNOWN_ERROR.
         */
        fun fromCode(code: Int): AgeSignalsError =
            entries.firstOrNull { it.code == code } ?: UNKNOWN_ERROR
    }
}
