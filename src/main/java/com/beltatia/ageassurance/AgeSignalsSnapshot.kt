/*
 * Holds one age-signals result: resolution, verification status and age bounds.
 */
package com.beltatia.ageassurance

data class AgeSignalsSnapshot(
    val resolutionStatus: ResolutionStatus,
    val verificationStatus: AgeVerificationStatus?,
    val ageLower: Int?,
    val ageUpper: Int?,
)
