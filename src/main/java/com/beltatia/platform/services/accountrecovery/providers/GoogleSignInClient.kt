package com.beltatia.platform.services.accountrecovery.providers

import android.app.Activity

/**
 * A minimal, SDK-free abstraction over the Google Sign-In account check and
 * sign-in / sign-out flow, used by [GoogleSignInProvider].
 */
interface GoogleSignInClient {

    /**
     * Whether the user is currently signed in to Google.
     */
    val isSignedIn: Boolean

    /**
     * Launches the interactive sign-in from the given Activity.
     *
     * @param activity the Activity the sign-in UI is launched from.
     * @param onSuccess invoked with the account's google id and ID token once sign-in succeeds.
     * @param onFailure invoked with the failure message when sign-in fails.
     */
    fun signIn(activity: Activity, onSuccess: (googleId: String, idToken: String) -> Unit, onFailure: (String) -> Unit)

    /**
     * Signs out / clears the credential state.
     *
     * @param onSuccess invoked when sign-out succeeds.
     * @param onFailure invoked with the failure message when sign-out fails.
     */
    fun signOut(onSuccess: () -> Unit, onFailure: (String) -> Unit)
}
