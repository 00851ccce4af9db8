/*
 * Enumerates three result codes, SUCCESS, KEEP_TRYING and FAILURE, with no extra behavior.
 */
package com.beltatia.platform.services.purchases.legacy.google.verifier

enum class VerifierResultCode {
    SUCCESS,
    KEEP_TRYING,
    FAILURE,
}
