/*
 * Describes an age-assurance source: age bounds, a child flag and two statuses are read as
 * properties, while requests report back through callbacks receiving an Outcome.
 */
package com.beltatia.platform.api.ageassurance

import com.beltatia.platform.api.Outcome

interface AgeAssurance {

    val ageLower: Int
    val ageUpper: Int

    val isChild: Boolean

    val resolutionStatus: AgeResolutionStatus
    val verificationStatus: AgeVerificationStatus

    fun checkAgeVerificationAvailability(
        onComplete: (Outcome<Boolean, AgeAssuranceRequestError>) -> Unit,
    )

    fun requestAgeSignals(onComplete: (Outcome<AgeSignals, AgeAssuranceRequestError>) -> Unit)

    fun openSettings()
}
