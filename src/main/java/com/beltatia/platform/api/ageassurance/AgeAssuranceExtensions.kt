/*
 * Turns the callback requests of AgeAssurance into suspending calls that return the Outcome handed
 * to the callback.
 */
package com.beltatia.platform.api.ageassurance

import com.beltatia.platform.api.Outcome
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun AgeAssurance.requestAgeSignals(): Outcome<AgeSignals, AgeAssuranceRequestError> =
    suspendCancellableCoroutine { cont ->
        requestAgeSignals { cont.resume(it) }
    }

suspend fun AgeAssurance.checkAgeVerificationAvailability(): Outcome<Boolean, AgeAssuranceRequestError> =
    suspendCancellableCoroutine { cont ->
        checkAgeVerificationAvailability { cont.resume(it) }
    }
