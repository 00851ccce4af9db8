/*
 * Keeps the authentication service's fixed error texts as compile-time string constants, so each
 * failure has one shared wording that callers refer to by name.
 */
package com.beltatia.platform.services.authentication

/**
 * Messages used by the authentication service.
 */
internal object AuthenticationMessage {
    const val ACCOUNT_ID_MUST_NOT_BE_BLANK = "Account identifier must not be null or empty."

    const val ACCOUNT_ID_REQUIRED_WITH_SECURITY_TOKEN = "An account identifier is required when authenticating with a security token."

    const val RESPONSE_DECODE_FAILED_AND_NOT_PERSISTED =
        "Failed to deserialize server response. Account was not persisted."

    const val RESPONSE_DECODE_FAILED = "Failed to deserialize server response."

    const val ACCOUNT_NOT_FOUND_ON_DEVICE = "Account not found in device, it must be created prior to authentication."

    /**
     * The text asks callers to retry once the running switch or authentication completes.
     */
    const val SWITCH_ALREADY_IN_PROGRESS = "Another account switch or authentication is in progress. Retry once it completes."

    /**
     * Points callers without a token to SwitchToLocalAccount instead.
     */
    const val SECURITY_TOKEN_REQUIRED_FOR_REMOTE_SWITCH = "A security token is required to switch to a remote account. Use SwitchToLocalAccount when no token is available."
}
