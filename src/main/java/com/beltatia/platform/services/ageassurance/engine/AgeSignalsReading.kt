package com.beltatia.platform.services.ageassurance.engine

/**
 * A Google Play Age Signals reading, normalized to plain types so the engine stays SDK-agnostic
 * (see [verificationStatusOf] for the status mapping).
 */
data class AgeSignalsReading(
    val verificationStatus: AgeAssuranceVerificationStatus,
    val ageLower: Int?,
    val ageUpper: Int?,
)
