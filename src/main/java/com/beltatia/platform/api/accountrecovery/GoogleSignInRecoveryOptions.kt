/*
 * Holds an optional web client ID for Google sign-in recovery, null by default.
 */
package com.beltatia.platform.api.accountrecovery

data class GoogleSignInRecoveryOptions(
    val webClientId: String? = null,
)
