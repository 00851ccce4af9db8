/*
 * Message text for the account-recovery service. It holds fixed strings for Facebook login
 * failures, authentication preconditions, logout and disassociation problems and
 * placeholder-account cases. It also has pure builders that put a provider name, reason, error,
 * code or entry into a template, so nothing here depends on call order. The last two constants
 * hold fully qualified type names as plain strings.
 */
package com.beltatia.platform.services.accountrecovery

public object AccountRecoveryMessage {

    const val FACEBOOK_SDK_NOT_INITIALIZED = "Facebook SDK is not initialized"
    const val FACEBOOK_ACTIVITY_NOT_AVAILABLE = "Activity not available"
    /**
     * FACEBOOK_LOGIN_CANCELLED, FACEBOOK_TOKEN_NULL and FACEBOOK_USER_ID_NULL each have a _LINE
     * counterpart below with a "FacebookProvider: " prefix, so a wording change belongs in both
     * places.
     */
    const val FACEBOOK_LOGIN_CANCELLED = "Login process was cancelled"
    const val FACEBOOK_TOKEN_NULL = "Token was null"
    const val FACEBOOK_USER_ID_NULL = "UserID was null"

    // Log line shapes of the Facebook provider
    const val FACEBOOK_LOGIN_SUCCEEDED_LINE = "FacebookProvider: Successfully logged in to Facebook"
    const val FACEBOOK_LOGIN_CANCELLED_LINE = "FacebookProvider: Login process was cancelled"
    const val FACEBOOK_TOKEN_NULL_LINE = "FacebookProvider: Failed to login on Facebook, token was null."
    const val FACEBOOK_USER_ID_NULL_LINE = "FacebookProvider: Failed to login on Facebook, UserID was null."

    /**
     * Inserts error verbatim, so "timeout" yields "FacebookProvider: Failed to login on Facebook
     * because of an error: timeout".
     */
    fun facebookLoginErrorLine(error: String): String =
        "FacebookProvider: Failed to login on Facebook because of an error: $error"

    /**
     * Association, recovery and disassociation each keep their own not-authenticated text, and the
     * recovery and disassociation ones name the operation that was refused.
     */
    const val ASSOCIATION_NOT_AUTHENTICATED =
        "Player not authenticated with the Authentication Service yet, you must authenticate before calling this method"

    const val RECOVERY_NOT_AUTHENTICATED =
        "Player not authenticated, you must authenticate before recovering an account from a provider"

    const val DISASSOCIATION_NOT_AUTHENTICATED =
        "Player not authenticated, you must authenticate before disassociating an account from a provider"

    const val PROVIDER_ALREADY_ASSOCIATED =
        "This provider already has an account associated with it. Call RecoverAccountFromProvider or log out from the provider"

    /**
     * Covers a provider that was never initialized, while LOGOUT_NOT_AVAILABLE covers one that
     * exists but is not offered on this platform.
     */
    const val LOGOUT_NOT_REGISTERED = "Trying to logout from a provider that is not initialized."

    const val LOGOUT_NOT_AVAILABLE =
        "Cannot logout because provider is not available for the current platform"

    /**
     * Reports partial success: the disassociation went through and only the logout step failed.
     */
    const val DISASSOCIATED_BUT_NOT_LOGGED_OUT = "Account was disassociated, but player could not be logged out."

    /**
     * The two not-bound texts differ only in naming what comes back, an empty token or an empty
     * string.
     */
    const val DUMMY_NOT_BOUND_TOKEN = "[AccountManager] account not bound. Returning empty token."
    const val DUMMY_NOT_BOUND_USER_ID = "[AccountManager] account not bound. Returning empty string."
    const val DUMMY_LOGIN_CANCELED = "Canceled"

    /** LoadAssociatedProviders requires authentication. */
    const val LOAD_NOT_AUTHENTICATED =
        "Player not Authenticated with the authentication service yet, you must authenticate before calling this method"

    /**
     * Ends with a space, so any detail appended straight after it stays separated.
     */
    const val PROVIDER_NOT_FOUND = "Unable to retrieve provider. "

    /** Builds "Provider \"name\" not found.". */
    fun providerNotFound(name: String?): String = "Provider \"$name\" not found."

    /** Builds "Provider \"entry\" could not be parsed.". */
    fun providerNotParsed(entry: String): String = "Provider \"$entry\" could not be parsed."

    /** Builds "{provider}: User not logged in.". */
    fun notLoggedIn(display: String): String = "$display: User not logged in."

    /** Builds "{provider}: Failed to log in. {reason}". */
    fun failedToLogin(display: String, reason: String?): String = "$display: Failed to log in. ${reason ?: ""}"

    /** Builds "{provider} not available for current platform.". */
    fun notAvailable(display: String): String = "$display not available for current platform."

    /**
     * Same meaning as notAvailable, but with no provider name in front.
     */
    const val UNAVAILABLE = "Not available for the current platform"

    /** Builds "Failed to load associated providers. Error={message} ({code})". */
    fun loadFailed(message: String, code: Int): String =
        "Failed to load associated providers. Error=$message ($code)"

    /** Builds "Failed to deserialize the server response. Error=...". */
    fun deserializationFailed(cause: String?): String =
        "Failed to deserialize the server response. Error=$cause"

    /** Type name of the platform account error. */
    const val PLATFORM_ACCOUNT_ERROR_TYPE_NAME = "Wildlife.Platform.Account.PlatformAccountError"

    /** Type name of the provider entry. */
    const val PROVIDER_ENTRY_TYPE_NAME = "Wildlife.Platform.Account.Entities.Provider"
}
