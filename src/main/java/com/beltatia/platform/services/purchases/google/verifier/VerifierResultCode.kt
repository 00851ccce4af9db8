/*
 * Outcome of a receipt verification: success, retry later, or final failure.
 */
package com.beltatia.platform.services.purchases.google.verifier

internal enum class VerifierResultCode {
    SUCCESS,
    KEEP_TRYING,
    FAILURE,
}
