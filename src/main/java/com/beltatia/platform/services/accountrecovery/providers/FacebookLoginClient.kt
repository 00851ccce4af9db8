package com.beltatia.platform.services.accountrecovery.providers

import android.app.Activity

/**
 * Seam over the Facebook SDK login.
 */
interface FacebookLoginClient {
    /** Whether the Facebook SDK is initialized. */
    fun isSdkInitialized(): Boolean

    /** The current Facebook login session (logged in or not). */
    val currentSession: FacebookSession

    /**
     * Starts an interactive Facebook login on [activity] requesting the given read [permissions], and settles the outcome
     * through [completion].
     */
    fun logIn(activity: Activity, permissions: List<String>, completion: (FacebookLoginOutcome) -> Unit)

    /** Logs the player out of Facebook. */
    fun logOut()
}
