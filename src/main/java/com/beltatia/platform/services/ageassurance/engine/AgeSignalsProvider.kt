package com.beltatia.platform.services.ageassurance.engine

import android.content.Context

/**
 * Reads Google Play Age Signals. The host app supplies the implementation; the engine depends only
 * on the [AgeSignalsReading] / [AgeSignalsFailure] types.
 */
fun interface AgeSignalsProvider {
    fun checkAgeSignals(
        context: Context,
        onSuccess: (AgeSignalsReading) -> Unit,
        onFailure: (AgeSignalsFailure) -> Unit,
    )
}

/** Maps the Play Age Signals verification-status code onto the normalized [AgeAssuranceVerificationStatus]. */
fun verificationStatusOf(playStatus: Int?): AgeAssuranceVerificationStatus = when (playStatus) {
    0 -> AgeAssuranceVerificationStatus.VERIFIED
    // Three distinct Play codes collapse here, so a reading cannot tell them apart.
    1, 2, 3 -> AgeAssuranceVerificationStatus.SUPERVISED
    // Code 4, null and any unlisted code all become UNKNOWN.
    5 -> AgeAssuranceVerificationStatus.DECLARED
    else -> AgeAssuranceVerificationStatus.UNKNOWN
}
