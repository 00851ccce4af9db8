package com.beltatia.platform.services.accountrecovery.providers

import android.content.Context

/**
 * Builds a [GoogleSignInClient] for the given Google server client id.
 */
interface GoogleSignInClientFactory {

    /**
     * Never returns null; GoogleSignInProvider expresses unavailable Google Sign-In as a null
     * client.
     */
    fun create(context: Context, serverClientId: String): GoogleSignInClient
}
