package com.beltatia.platform.services.accountrecovery.providers

/**
 * A snapshot of the Facebook login state: whether a session is active, plus the
 * identity facts of the current access token.
 *
 * @property isLoggedIn           Whether a Facebook session is active.
 * @property accessTokenUserId    The user id of the current access token, or null when there is no session.
 * @property accessToken          The raw access-token string, or null when there is no session.
 */
data class FacebookSession(
    val isLoggedIn: Boolean,
    val accessTokenUserId: String?,
    val accessToken: String?,
) {
    /**
     * Fields are immutable vals, so one shared instance can stand for every no-session state
     * instead of allocating new ones.
     */
    companion object {
        /** No Facebook session: not logged in, no token, no user id. */
        val NONE: FacebookSession = FacebookSession(isLoggedIn = false, accessTokenUserId = null, accessToken = null)
    }
}
