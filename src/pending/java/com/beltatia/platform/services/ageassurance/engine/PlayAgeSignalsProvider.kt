package com.beltatia.platform.services.ageassurance.engine

import android.content.Context
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.zzg
import com.google.android.play.agesignals.zzj
import io.bidmachine.b.b.a
import io.bidmachine.iab.mraid.c

/** Calls the Google Play Age Signals API. */
internal object PlayAgeSignalsProvider : AgeSignalsProvider {
    override fun checkAgeSignals(
        context: Context,
        onSuccess: (AgeSignalsReading) -> Unit,
        onFailure: (AgeSignalsFailure) -> Unit
    ) {
        val request = a(zzg(context), 4).checkAgeSignals(c(6))
        // Listeners added without an executor run on the main thread, and only one of the two
        // callbacks fires per request. On failure, errorCode stays null unless the error is an
        // AgeSignalsException.
        request
            .addOnSuccessListener { signals ->
                val result = signals as zzj
                onSuccess(
                    AgeSignalsReading(
                        verificationStatus = verificationStatusOf(result.zza),
                        ageLower = result.zzb,
                        ageUpper = result.zzc
                    )
                )
            }
            .addOnFailureListener { error ->
                onFailure(AgeSignalsFailure(errorCode = (error as? AgeSignalsException)?.errorCode, message = error.message))
            }
    }
}
