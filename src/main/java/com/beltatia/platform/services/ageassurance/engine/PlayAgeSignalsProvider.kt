/*
 * Asks Google Play for the user's age signals and reports through exactly one of two callbacks.
 * The Play user status is mapped with verificationStatusOf, and the age bounds are passed on
 * unchanged, nulls included.
 */
package com.beltatia.platform.services.ageassurance.engine

import android.content.Context
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest

/** Calls the Google Play Age Signals API. */
internal object PlayAgeSignalsProvider : AgeSignalsProvider {
    override fun checkAgeSignals(
        context: Context,
        onSuccess: (AgeSignalsReading) -> Unit,
        onFailure: (AgeSignalsFailure) -> Unit
    ) {
        // A new manager is created on every call, and the request is built with no options set.
        val request = AgeSignalsManagerFactory.create(context).checkAgeSignals(AgeSignalsRequest.builder().build())
        // The callbacks are not called here; they fire only when the returned request completes. A
        // failure that is not an AgeSignalsException gives a null playErrorCode and keeps only the
        // error message.
        request
            .addOnSuccessListener { signals ->
                onSuccess(
                    AgeSignalsReading(
                        verificationStatus = verificationStatusOf(signals.userStatus()),
                        ageLower = signals.ageLower(),
                        ageUpper = signals.ageUpper()
                    )
                )
            }
            .addOnFailureListener { error ->
                onFailure(AgeSignalsFailure(playErrorCode = (error as? AgeSignalsException)?.errorCode, message = error.message))
            }
    }
}
