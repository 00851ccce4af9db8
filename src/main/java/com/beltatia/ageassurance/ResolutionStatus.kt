package com.beltatia.ageassurance

/**
 * Resolution status of the age signals, distinct from [AgeVerificationStatus].
 */
enum class ResolutionStatus(val value: Int) {
    /**
     * Use value, not ordinal. UNKNOWN is -1, so each ordinal is one higher.
     */
    UNKNOWN(-1),
    PENDING(0),
    RESOLVED(1),
    FAILED(2)
}
