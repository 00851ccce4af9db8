/*
 * Holds one age result: how it resolved, plus an optional verification status and optional lower
 * and upper age bounds.
 */
package com.beltatia.platform.services.ageassurance.engine

internal data class AgeSignalsSnapshot(
    val resolutionStatus: AgeAssuranceResolutionStatus,
    val verificationStatus: AgeAssuranceVerificationStatus?,
    val ageLower: Int?,
    val ageUpper: Int?
)
