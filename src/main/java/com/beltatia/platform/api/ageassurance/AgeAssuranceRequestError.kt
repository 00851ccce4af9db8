/*
 * Failure cases passed to request callbacks; being sealed, a when over them can be exhaustive, and
 * each case supplies the message declared by PlatformError.
 */
package com.beltatia.platform.api.ageassurance

import com.beltatia.platform.api.PlatformError

/** Errors of the age assurance requests. */
sealed class AgeAssuranceRequestError : PlatformError {
    data class LibraryFailure(
        val libraryCode: Int,
        override val message: String,
    ) : AgeAssuranceRequestError()

    data object Replaced : AgeAssuranceRequestError() {
        override val message = "A newer request replaced this request."
    }

    data object NotInitialized : AgeAssuranceRequestError() {
        override val message = "The platform was disposed."
    }
}
