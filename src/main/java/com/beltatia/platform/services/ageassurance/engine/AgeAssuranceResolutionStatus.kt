package com.beltatia.platform.services.ageassurance.engine

/**
 * The outcome of the Age Assurance resolution, tracked separately from
 * [AgeAssuranceVerificationStatus].
 */
enum class AgeAssuranceResolutionStatus(val value: Int) {
    /** The resolution has not completed yet. */
    UNKNOWN(-1),

    /** In progress: no Age Signals reading yet. */
    PENDING(0),

    /** The resolution completed and a reading was obtained. */
    RESOLVED(1),

    /** An Age Signals error occurred; no reading was obtained. */
    FAILED(2),
}
