package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

import android.app.Activity

/**
 * The seam over the Google Play Games Services SDK used for sign-in and server-side access.
 */
interface PlayGamesClient {
    /**
     * Whether the user is already signed in to Play Games.
     */
    fun isAuthenticated(): Boolean

    /**
     * Signs the user in, showing UI when [interactive]. Completes [completion] with the
     * outcome.
     *
     * @param activity The Activity to start the sign-in UI from.
     * @param interactive Whether to allow showing sign-in UI.
     * @param completion Invoked with the sign-in outcome.
     */
    fun authenticate(
        activity: Activity,
        interactive: Boolean,
        completion: (SignInStatus) -> Unit,
    )

    /**
     * Requests a server-side authorisation code against [webClientId] for [scopes] and
     * completes [completion] with the result.
     *
     * @param activity The Activity used to present any consent UI.
     * @param webClientId The OAuth 2.0 web client ID.
     * @param scopes The requested scopes.
     * @param completion Invoked with the access result, without an auth code on failure.
     */
    fun requestServerSideAccess(
        activity: Activity,
        webClientId: String,
        scopes: List<AuthScopeName>,
        completion: (ServerSideAccess) -> Unit,
    )

    /**
     * The current player's Play Games player id, or `null` when not signed in.
     */
    fun getPlayerId(): String?
}
