package com.beltatia.platform_unity.services.ageassurance

// Stable error codes surfaced to Unity bridge consumers.
internal object PlatformAgeAssuranceErrorCodes {
    /**
     * The bridge passes this same text inline for library failures, so the two must stay equal.
     */
    const val REQUEST_FAILED = "REQUEST_FAILED"
}
