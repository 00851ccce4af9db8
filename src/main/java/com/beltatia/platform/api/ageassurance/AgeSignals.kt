/*
 * Age bounds with a verification status, compared by value as a data class.
 */
package com.beltatia.platform.api.ageassurance

data class AgeSignals(
    val ageLower: Int,
    val ageUpper: Int,
    val verificationStatus: AgeVerificationStatus,
)
