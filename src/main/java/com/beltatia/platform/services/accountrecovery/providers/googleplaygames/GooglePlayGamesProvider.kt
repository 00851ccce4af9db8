/*
 * Signs the player in to Play Games and turns that sign-in into a recovery credential. A silent
 * sign-in starts when the object is built, and login either reuses an existing authentication or
 * runs an interactive one. It then requests a server-side auth code for the configured web client
 * ID and hands the code to the token exchanger. The exchanged tokens, plus the client's player ID,
 * form a credential that is cached under a lock and read back by the token, userId, session and
 * request-field accessors. Callbacks run through delivering, which logs exceptions instead of
 * throwing them, and the sign-in and server-access wrappers answer at most once.
 */
package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

import android.app.Activity
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.GooglePlayGamesCredential
import com.beltatia.platform.api.accountrecovery.GooglePlayGamesRecoveryOptions
import com.beltatia.platform.api.accountrecovery.googlePlayGamesCredential
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog
import com.beltatia.platform.services.accountrecovery.LoginProviderFailure
import com.beltatia.platform.services.accountrecovery.LoginProviding
import com.beltatia.platform.services.accountrecovery.ProviderRequestFieldFailure
import com.beltatia.platform.services.accountrecovery.ProviderSession
import com.beltatia.platform.services.accountrecovery.ProviderType
import com.beltatia.platform.services.accountrecovery.ProviderTypes
import java.util.concurrent.atomic.AtomicBoolean

/**
 * shouldRequestEmailScope selects the legacy variant, which changes the provider type and log
 * prefix and adds the EMAIL scope to login.
 */
internal class GooglePlayGamesProvider(
  private val client: PlayGamesClient,
  private val tokenExchanger: GooglePlayGamesTokenExchanger,
  private val options: GooglePlayGamesRecoveryOptions,
  private val currentActivity: () -> Activity?,
  private val shouldRequestEmailScope: Boolean = false,
) : LoginProviding<GooglePlayGamesCredential> {

    override val isEnabled = true

    private val logPrefix: String =
        if (shouldRequestEmailScope) LEGACY_LOG_PREFIX else LOG_PREFIX

    override val type: ProviderType =
        if (shouldRequestEmailScope) ProviderType.GOOGLE_PLAY_GAMES_LEGACY else ProviderType.GOOGLE_PLAY_GAMES

    /**
     * Stays the canonical name of GOOGLE_PLAY_GAMES even when type is the legacy variant.
     */
    override val providerName: String =
        ProviderTypes.toCanonicalString(ProviderType.GOOGLE_PLAY_GAMES)

    @Volatile
    override var isAssociated = false

    override val isWaitingLoginResponse: Boolean = false

    /**
     * Null until an auth-code exchange succeeds, and read or written only inside
     * synchronized(lock); nothing in this class clears it.
     */
    private var playerInfo: GooglePlayGamesCredential? = null

    private val lock = Any()

    /**
     * Runs during construction, so currentActivity and client must already be usable; the result
     * is only logged and no credential is fetched.
     */
    init {
        // Silent sign-in attempt when the provider is created.
        authenticate(interactive = false) { signInStatus ->
            if (signInStatus == SignInStatus.SUCCESS) {
                debug("Continuing with Play Games Services")
            } else {
                debug("Initial authentication failed with status ${signInStatus.displayName}")
            }
        }
    }

    internal fun loginScopes(): List<AuthScopeName> =
        if (shouldRequestEmailScope) listOf(AuthScopeName.EMAIL) else emptyList()

    override fun login(completion: (Outcome<GooglePlayGamesCredential, LoginProviderFailure>) -> Unit) {
        loginWithScopes(additionalScopes = loginScopes(), completion)
    }

    private fun loginWithScopes(
        additionalScopes: List<AuthScopeName>,
        completion: (Outcome<GooglePlayGamesCredential, LoginProviderFailure>) -> Unit,
    ) {
        // An existing authentication skips the sign-in UI and goes straight to requesting the auth
        // code.
        if (isLoggedIn) {
            debug("Player is already authenticated. Retrieving player credentials...")
            retrievePlayerCredentials(additionalScopes, completion)
            return
        }

        // Only CANCELED, INTERNAL_ERROR and SUCCESS reach completion; any other status leaves the
        // login callback uncalled.
        authenticate(interactive = true) { status ->
            when (status) {
                SignInStatus.CANCELED, SignInStatus.INTERNAL_ERROR -> {
                    val description = status.displayName
                    AccountRecoveryLog.e("$logPrefix Failed to login because of an error: $description")
                    completion(Outcome.Failure(LoginProviderFailure(description)))
                }
                SignInStatus.SUCCESS -> {
                    debug("Manual authentication succeeded. Retrieving player credentials...")
                    retrievePlayerCredentials(additionalScopes, completion)
                }
                else -> Unit
            }
        }
    }

    private fun retrievePlayerCredentials(
        additionalScopes: List<AuthScopeName>,
        completion: (Outcome<GooglePlayGamesCredential, LoginProviderFailure>) -> Unit,
    ) {
        debug("Requesting auth code with the following additional scopes: [${additionalScopes.joinToString(", ")}]")

        val webClientId = options.webClientId
        // The placeholder match is case-sensitive, so "__WEB_CLIENTID__" is rejected but
        // "__web_clientid__" passes on to the request.
        if (webClientId.isNullOrBlank() || webClientId.equals(WEB_CLIENT_ID_PLACEHOLDER, ignoreCase = false)) {
            retrievePlayerCredentialsFail(completion, "Requesting server-side access requires a web client ID to be configured.")
            return
        }

        requestServerSideAccess(webClientId, additionalScopes) { response ->
            debug("Auth code granted.")
            debug("Exchanging auth code for access token...")

            // When server-side access failed, response is NO_ACCESS, so the exchanger receives a
            // null auth code like any other response.
            tokenExchanger.exchange(
                authCode = response.authCode,
                success = { tokenPayload ->
                    delivering {
                        debug("Auth code successfully exchanged")
                        // The player ID is read from the client when the exchange finishes, not
                        // when sign-in completed.
                        val credential = googlePlayGamesCredential(
                            userId = client.getPlayerId(),
                            token = tokenPayload.token,
                            accessToken = tokenPayload.accessToken,
                        )
                        // Cached before completion runs, so accessors called from inside
                        // completion already see the new credential.
                        synchronized(lock) { playerInfo = credential }
                        completion(Outcome.Success(credential))
                    }
                },
                failure = { error ->
                    delivering {
                        AccountRecoveryLog.e("$logPrefix Failed to exchange auth code: ${error.message}")
                        retrievePlayerCredentialsFail(completion, error.message)
                    }
                },
            )
        }
    }

    /**
     * message may be null; it is logged as "null" and passed unchanged into the failure.
     */
    private fun retrievePlayerCredentialsFail(
        completion: (Outcome<GooglePlayGamesCredential, LoginProviderFailure>) -> Unit,
        message: String?,
    ) {
        AccountRecoveryLog.e("$logPrefix Failed to retrieve player credentials: $message")
        completion(Outcome.Failure(LoginProviderFailure(message)))
    }

    /**
     * Reports success without touching the cached credential or the client's authentication.
     */
    override fun logOut(): Boolean = true

    override val token: String?
        get() = synchronized(lock) { playerInfo?.bindingToken }

    override val userId: String?
        get() = synchronized(lock) { playerInfo?.bindingUserId }

    val accessToken: String?
        get() = synchronized(lock) { playerInfo?.accessToken }

    override val isLoggedIn: Boolean
        get() = client.isAuthenticated()

    /**
     * Pairs the caller's token and userId with the currently cached access token; returns null
     * when that access token is null or blank, such as "  ".
     */
    override fun cachedCredential(token: String, userId: String?): GooglePlayGamesCredential? =
        accessToken?.takeIf { it.isNotBlank() }?.let { gpgAccessToken ->
            googlePlayGamesCredential(userId = userId, token = token, accessToken = gpgAccessToken)
        }

    /**
     * Needs both a live client authentication and a cached credential; either one missing gives
     * null.
     */
    override val loggedInSession: ProviderSession? get() {
        if (!client.isAuthenticated()) return null
        // Copied under the lock so the session is built from a single consistent snapshot.
        val playerInfo = synchronized(lock) { playerInfo }

        return playerInfo?.let { ProviderSession(it.bindingUserId, it.bindingToken) }
    }

    /**
     * With an access token "abc" this yields {providerUserAccessToken=abc}; a null or blank token
     * yields a failure naming the provider's display string.
     */
    override fun extraRequestFields(): Outcome<Map<String, String>, ProviderRequestFieldFailure> =
        accessToken?.takeIf { it.isNotBlank() }?.let {
            Outcome.Success(mapOf(PROVIDER_USER_ACCESS_TOKEN to it))
        } ?: Outcome.Failure(
            ProviderRequestFieldFailure("${ProviderTypes.toDisplayString(type)}: missing access token"),
        )

    /**
     * answered is local to each call, so every authenticate invocation gets its own once-only
     * guard.
     */
    private fun authenticate(interactive: Boolean, completion: (SignInStatus) -> Unit) {
        // The completion is delivered at most once.
        val answered = AtomicBoolean(false)
        fun answer(status: SignInStatus) {
            if (answered.compareAndSet(false, true)) {
                delivering { completion(status) }
            }
        }
        // A missing activity is reported as INTERNAL_ERROR, which login turns into a failure.
        val activity = currentActivity() ?: run {
            AccountRecoveryLog.e("$logPrefix $ACTIVITY_NOT_AVAILABLE")
            answer(SignInStatus.INTERNAL_ERROR)
            return
        }

        try {
            // If the client calls back and then throws, the catch's second answer is dropped by
            // the guard.
            client.authenticate(activity, interactive, completion = ::answer)
        } catch (error: Exception) {
            AccountRecoveryLog.e("$logPrefix Failed to start the Play Games sign-in", error)
            answer(SignInStatus.INTERNAL_ERROR)
        }
    }

    /**
     * Same once-only pattern as authenticate, but every failure becomes the shared NO_ACCESS
     * response rather than a status.
     */
    private fun requestServerSideAccess(
        webClientId: String,
        scopes: List<AuthScopeName>,
        completion: (ServerSideAccess) -> Unit,
    ) {
        // The completion is delivered at most once.
        val answered = AtomicBoolean(false)
        fun answer(access: ServerSideAccess) {
            if (answered.compareAndSet(false, true)) {
                delivering { completion(access) }
            }
        }
        val activity = currentActivity() ?: run {
            AccountRecoveryLog.e("$logPrefix $ACTIVITY_NOT_AVAILABLE")
            answer(NO_ACCESS)
            return
        }

        try {
            client.requestServerSideAccess(activity, webClientId, scopes, completion = ::answer)
        } catch (error: Exception) {
            AccountRecoveryLog.e("$logPrefix Failed to request server-side access", error)
            answer(NO_ACCESS)
        }
    }

    /**
     * Catches Exception only, so Errors still propagate; since it is inline, return inside the
     * block would leave the enclosing function.
     */
    private inline fun delivering(answer: () -> Unit) {
        try {
            answer()
        } catch (error: Exception) {
            AccountRecoveryLog.e("$logPrefix Google Play Games callback failed", error)
        }
    }

    private fun debug(message: String) {
        AccountRecoveryLog.d("$logPrefix $message")
    }

    companion object {
        internal const val ACTIVITY_NOT_AVAILABLE = "Activity not available"
        internal const val WEB_CLIENT_ID_MISSING =
            "Requesting server-side access requires a web client ID to be configured."
        internal const val WEB_CLIENT_ID_PLACEHOLDER = "__WEB_CLIENTID__"
        internal const val PROVIDER_USER_ACCESS_TOKEN = "providerUserAccessToken"
        internal const val LOG_PREFIX = "[GooglePlayGames]"
        internal const val LEGACY_LOG_PREFIX = "[GooglePlayGamesLegacy]"
        /**
         * A single shared response with a null auth code and no granted scopes, used for every
         * failed access request.
         */
        private val NO_ACCESS = ServerSideAccess(authCode = null, grantedScopes = emptyList())
    }
}
