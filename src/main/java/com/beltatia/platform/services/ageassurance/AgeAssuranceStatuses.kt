package com.beltatia.platform.services.ageassurance

import com.beltatia.platform.api.ageassurance.AgeResolutionStatus
import com.beltatia.platform.api.ageassurance.AgeVerificationStatus

// The library reports each status as a small integer; these map them onto the shared enums.

/** Reads the library's resolution-status integer; an absent or unrecognized value is unknown. */
internal fun ageResolutionStatusOf(libraryValue: Int?): AgeResolutionStatus = when (libraryValue) {
    // Here 0 means pending, while in the verification mapping below 0 means verified; the two
    // integers are not interchangeable.
    0 -> AgeResolutionStatus.PENDING
    1 -> AgeResolutionStatus.RESOLVED
    2 -> AgeResolutionStatus.FAILED
    else -> AgeResolutionStatus.UNKNOWN
}

/** Reads the library's verification-status integer; an absent or unrecognized value is unknown. */
internal fun ageVerificationStatusOf(libraryValue: Int?): AgeVerificationStatus = when (libraryValue) {
    // A null from the library, as verificationStatus allows, maps to UNKNOWN.
    0 -> AgeVerificationStatus.VERIFIED
    1 -> AgeVerificationStatus.SUPERVISED
    2 -> AgeVerificationStatus.DECLARED
    else -> AgeVerificationStatus.UNKNOWN
}
