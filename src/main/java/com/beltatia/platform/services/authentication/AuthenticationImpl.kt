package com.beltatia.platform.services.authentication

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.authentication.AuthenticationError
import com.beltatia.platform.api.authentication.AuthenticationSuccess
import com.beltatia.platform.api.authentication.CreateOrAuthenticateError
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.NetworkingHeader
import com.beltatia.platform.api.networking.NetworkingQueryParameter
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingRequestHeader
import com.beltatia.platform.api.networking.NetworkingRequestOptions
import com.beltatia.platform.utilities.event.EventEmitter
import com.beltatia.platform.utilities.event.ReplayingEventEmitter
import java.nio.charset.StandardCharsets
import java.util.Date

/**
 * Authenticates the player against the authentication REST API.
 *
 * Owns the account lifecycle — creating new accounts, authenticating stored ones, or switching
 * to another account — and the authentication status they pass through
 * ([AuthenticationStatus.AUTHENTICATING] while a request is in flight, then authenticated or
 * unauthenticated). It persists accounts to disk, exposes the live [AuthenticationStatus] and
 * current [account], and fires the authentication-result event.
 *
 * Authentication events are delivered through [Event] emitters, and every piece of state is read
 * and written under a single lock.
 */
class AuthenticationImpl(
    private val dependencies: AuthenticationDependencies,
    observability: AuthenticationObserving? = null,
) : AuthenticationServiceInternal {

    companion object {
        /** The POST method shared by the create and authenticate requests. */
        private val HTTP_METHOD_POST = HttpMethod.POST

        /** The GET method used to fetch an account back from the server. */
        private val HTTP_METHOD_GET = HttpMethod.GET

        const val AUTHENTICATE_ACCOUNT_ROUTE = "https://auth.platform.example/accounts:authenticate"
        const val CREATE_ACCOUNT_ROUTE = "https://auth.platform.example/accounts"
        // `/accounts` with a GET is the account fetch, distinguished from the POST create above
        // by its method alone.
        const val FETCH_ACCOUNT_ROUTE = CREATE_ACCOUNT_ROUTE

        /** Request options shared by the create and authenticate requests. */
        val REQUEST_OPTIONS = NetworkingRequestOptions(30000L, 1000L, 5, false, false).apply {
            maxRetryIntervalMillis = 0L
            overridePlatformHeaders = false
        }

        /**
         * The account fetch uses the same retry settings as [REQUEST_OPTIONS], but lets its own
         * identity headers override the platform headers.
         */
        val FETCH_REQUEST_OPTIONS = NetworkingRequestOptions(30000L, 1000L, 5, false, false).apply {
            maxRetryIntervalMillis = 0L
            // pushIdentityHeaders sets platform headers under the same two names but with the
            // current account's values. The fetch must present the target's id and token instead.
            overridePlatformHeaders = true
        }

        /** The `tenantId` query parameter attached to the account fetch. */
        const val TENANT_ID_QUERY_PARAMETER_NAME = "tenantId"

        // Raw HTTP status codes, named so the switch paths read as the contract they encode.
        const val BAD_REQUEST_STATUS_CODE = 400 // the request failed validation.
        const val CONFLICT_STATUS_CODE = 409 // a switch or authentication is already in progress.

        /**
         * A response body that is literal JSON `null`. Like a blank body, it is accepted as a
         * successful authenticate response rather than treated as a decode failure.
         */
        const val JSON_NULL_LITERAL = "null"

        /** The status code reported when a successful response could not be deserialized. */
        const val DECODE_FAILURE_STATUS_CODE = 500

        /**
         * The default "no answer supplied" completion callback for the authentication-action
         * entry points, so callers that only rely on the event emitters need not pass one.
         */
        private val NO_ANSWER: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit = {}

        /** Converts a ban expiration [Date] into Unix seconds, clamping instants before the epoch to 0. */
        fun banLiftUnixSeconds(bannedUntil: Date): Long {
            // The millisecond value is divided as a double and then truncated. For example, 90_500
            // ms becomes 90.5 and yields 90.
            val seconds = bannedUntil.time / 1000.0
            // Any instant at or before the epoch, e.g. -1_000 ms, yields 0 rather than a negative
            // count.
            return if (seconds <= 0.0) {
                0L
            } else {
                seconds.toLong()
            }
        }
    }

    /** The lock guarding every piece of mutable state below. */
    private val stateLock = Any()

    /** Runs [body] while holding [stateLock]. */
    private fun <T> withState(body: () -> T): T = synchronized(stateLock) { body() }

    /**
     * The mutable snapshot behind [account]: the account the SDK treats as current, or `null`
     * before any account is loaded/authenticated.
     */
    private var storedAccount: PlayerAccount? = null

    /** The mutable value behind [authenticationStatus]. */
    private var storedStatus: AuthenticationStatus = AuthenticationStatus.UNAUTHENTICATED

    /**
     * True while a [switchAccount] is underway, until its completion handlers run. While it is set,
     * further switches are refused.
     */
    private var isSwitchingAccount: Boolean = false

    /** The Gson used to encode request bodies and decode response bodies. */
    private val json: Gson = AuthenticationStorage.accountGson

    /**
     * Records account authentication metrics/analytics. Defaults to the module wired to
     * [AuthenticationDependencies.telemetry] and [AuthenticationDependencies.analytics].
     */
    private val observability: AuthenticationObserving =
        observability ?: AuthenticationObservability(dependencies.telemetry, dependencies.analytics)

    /** The observable pushed whenever the current player account updates. */
    private var currentPlayerAccountUpdatedEmitter =
        EventEmitter<PlayerAccount>()

    /** Fires whenever an account is adopted as the current account, with its provider links. */
    private var accountAdoptedEmitter =
        EventEmitter<AccountAdoption>()

    /** The observable pushed with the current authentication result. */
    private var authenticationResultEmitter =
        ReplayingEventEmitter<Outcome<AuthenticationSuccess, AuthenticationError>>(1)

    /**
     * Nothing is set up here. Accounts are read from disk only when first needed.
     */
    fun initialize(): Outcome<Unit, AuthenticationInitFailure> = Outcome.Success(Unit)

    /** Fires each time the current account becomes authenticated. */
    private val authenticatedEmitter = EventEmitter<Unit>()

    override val authenticated: Event<Unit> get() = authenticatedEmitter.event

    /** True when the SDK has authenticated the current account. */
    override val isAuthenticated: Boolean
        get() = authenticationStatus == AuthenticationStatus.AUTHENTICATED

    /**
     * This is read under the lock because dispose swaps the emitter. Subscriptions taken before
     * dispose stay on the old emitter, which this class never emits on again.
     */
    override val currentPlayerAccountUpdated: Event<PlayerAccount>
        get() = withState { currentPlayerAccountUpdatedEmitter.event }

    override val accountAdopted: Event<AccountAdoption>
        get() = withState { accountAdoptedEmitter.event }

    override val authenticationResultEvent: Event<Outcome<AuthenticationSuccess, AuthenticationError>>
        get() = withState { authenticationResultEmitter.event }

    override fun authenticate(accountId: String?, securityToken: String?,
                              completion: ((Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit)?) {
        authenticateAnswering(accountId, securityToken, completion ?: NO_ANSWER)
    }

    /**
     * The missing-account failure is answered with a LOCAL origin, and server failures with
     * FROM_REQUEST.
     */
    override fun authenticateStoredAccount(completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit) {
        authenticateStoredAccount(
            succeedingCallback(completion),
            failingCallback(completion),
            failingCallback(completion, AuthenticationAnswerOrigin.LOCAL),
        )
    }

    override fun switchToLocalAccount(accountId: String,
                                      completion: ((Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit)?) {
        switchToLocalAccountAnswering(accountId, completion ?: NO_ANSWER)
    }

    override fun switchToRemoteAccount(
        accountId: String,
        securityToken: String,
        completion: ((Outcome<AuthenticationSuccess, AuthenticationError.AccountSwitchError>) -> Unit)?,
    ) {
        // Failures are answered as account-switch errors.
        switchToRemoteAccountAnswering(accountId, securityToken, completion?.let { answer ->
            { outcome: Outcome<AuthenticationSuccess, AuthenticationError> ->
                answer(
                    when (outcome) {
                        is Outcome.Success -> outcome
                        is Outcome.Failure -> Outcome.Failure(outcome.error.asSwitchError())
                    },
                )
            }
        } ?: NO_ANSWER)
    }

    override fun createOrAuthenticate(completion: ((Outcome<AuthenticationSuccess, CreateOrAuthenticateError>) -> Unit)?) {
        // Failures are answered as create-or-authenticate errors.
        createOrAuthenticateAnswering(completion?.let { answer ->
            { outcome: Outcome<AuthenticationSuccess, AuthenticationError> ->
                answer(
                    when (outcome) {
                        is Outcome.Success -> outcome
                        is Outcome.Failure -> Outcome.Failure(outcome.error.asCreateOrAuthenticateError())
                    },
                )
            }
        } ?: NO_ANSWER)
    }

    override fun create(completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit) {
        create(currentAccountId(), succeedingCallback(completion), failingCallback(completion))
    }

    /**
     * Only the emitters are replaced; storedAccount, storedStatus and isSwitchingAccount keep
     * their values.
     */
    override fun dispose() {
        withState {
            currentPlayerAccountUpdatedEmitter = EventEmitter()

            accountAdoptedEmitter = EventEmitter()

            // The fresh replaying emitter starts empty, so a subscriber after dispose is not
            // replayed the pre-dispose result. Status and account are left as they were.
            authenticationResultEmitter = ReplayingEventEmitter(1)
        }
    }

    override val authenticationStatus: AuthenticationStatus
        get() = withState { storedStatus }

    override val account: PlayerAccount?
        get() = withState { storedAccount }

    override fun loadCurrentAccount(): PlayerAccount? = loadAccount(currentAccountId())

    override fun adoptAccount(
        account: PlayerAccount,
        source: AccountSwitchSource,
        oldAccountIdOverride: String?,
        associatedProviders: List<ProviderUserInfo>?,
    ) {
        // `oldAccountIdOverride` lets a caller attribute the switch to a specific previous id;
        // otherwise the old id is taken from the current account.
        val oldAccountId = oldAccountIdOverride ?: this.account?.id
        // This only persists. Making the account current and pushing headers is
        // updateCurrentAccount's job. On the switch path the request handler has already done
        // both.
        persist(account)
        emitAccountAdopted(AccountAdoption(account.id, associatedProviders))
        observability.recordAccountSwitched(source, account.id, oldAccountId)
    }

    override fun bindAnalytics(analytics: Analytics?) { observability.bindAnalytics(analytics) }

    override fun recordAccountSwitchFailed(
        statusCode: Int,
        source: AccountSwitchSource,
        newAccountId: String,
        oldAccountId: String?,
    ) { observability.recordAccountSwitchFailed(statusCode, source, newAccountId, oldAccountId) }

    /** Sets `account` as the live player on Identification, logging when that cannot be persisted. */
    private fun adoptPlayer(account: PlayerAccount) {
        // The player keeps its existing name; everything else comes from the account.
        val player = account.toPlayer(dependencies.identification.player.name)
        when (val result = dependencies.identification.setPlayer(player)) {
            is Outcome.Success -> Unit
            is Outcome.Failure -> AuthenticationLog.e(
                "Failed to adopt account ${account.id} as the live player: ${result.error.message}",
                result.error.cause,
            )
        }
    }

    /**
     * Missing, empty and unparseable bodies all yield null. Only JsonParseException is caught.
     */
    private fun <T> decode(body: ByteArray?, type: Class<T>): T? {
        if (body == null || body.isEmpty()) return null
        return try {
            json.fromJson(String(body, StandardCharsets.UTF_8), type)
        } catch (error: JsonParseException) {
            AuthenticationLog.w("Failed to read a response body.", error)
            null
        }
    }

    /**
     * Whether a successful authenticate response failed to decode: a missing body or a non-blank,
     * non-`null` body that cannot be read as an [AuthenticateAccountResponse]. A blank or literal
     * `null` body is accepted. See [JSON_NULL_LITERAL].
     */
    private fun authenticateBodyFailedToDecode(body: ByteArray?): Boolean {
        if (body == null) return true
        val text = String(body, StandardCharsets.UTF_8)
        // decode also returns null for literal `null`, so this short-circuit is what accepts it.
        // Examples: "" and "  null " are accepted, a null body fails, and "{" fails. Only validity
        // matters, because the body's fields are never used.
        if (text.isBlank() || text.trim() == JSON_NULL_LITERAL) return false
        return decode(body, AuthenticateAccountResponse::class.java) == null
    }

    private fun <T> encodeBody(body: T, describedAs: String): ByteArray? =
        try {
            // If encoding throws, the request is still sent, with a null body.
            json.toJson(body).toByteArray(StandardCharsets.UTF_8)
        } catch (error: RuntimeException) {
            AuthenticationLog.e("Failed to encode $describedAs; sending it with no body.", error)
            null
        }

    /** Wraps [completion] into a success callback that answers with the current status and the account. */
    private fun succeedingCallback(
        completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit,
    ): (PlayerAccount) -> Unit = { account ->
        completion(AuthenticationOutcomes.succeeded(authenticationStatus, account))
    }

    /** Wraps [completion] into a failure callback that answers with the current status, the error and [origin]. */
    private fun failingCallback(
        completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit,
        origin: AuthenticationAnswerOrigin = AuthenticationAnswerOrigin.FROM_REQUEST,
    ): (AuthenticationError) -> Unit = { error ->
        completion(AuthenticationOutcomes.failed(authenticationStatus, error, origin))
    }

    /**
     * The four cases are: neither argument, which means create or authenticate; a token alone,
     * which is refused with 400; an id alone, which is a local switch; and both, which is a remote
     * switch.
     */
    private fun authenticateAnswering(accountId: String?, securityToken: String?,
                                      completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit) {
        // A token without an accountId is a malformed request rather than a stored-account lookup,
        // while a token with an accountId routes through the remote account switch path.
        if (accountId == null) {
            if (securityToken != null) {
                val error = authenticationError(
                    AuthenticationErrorKind.SWITCH_ACCOUNT, BAD_REQUEST_STATUS_CODE,
                    "An account identifier is required when authenticating with a security token.",
                )
                completion(AuthenticationOutcomes.failed(authenticationStatus, error, AuthenticationAnswerOrigin.LOCAL))
            } else {
                createOrAuthenticateAnswering(completion)
            }
        } else if (securityToken == null) {
            switchToLocalAccountAnswering(accountId, completion)
        } else {
            switchToRemoteAccountAnswering(accountId, securityToken, completion)
        }
    }

    private fun createOrAuthenticateAnswering(completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit) {
        // An authenticated session is answered locally with no request and no result event.
        if (authenticationStatus == AuthenticationStatus.AUTHENTICATED) {
            completion(AuthenticationOutcomes.succeeded(
                AuthenticationStatus.AUTHENTICATED, account, AuthenticationAnswerOrigin.LOCAL))
        } else if (loadCurrentAccount() == null) {
            AuthenticationLog.i("Player account not found. Creating a new account.")
            create(currentAccountId(), succeedingCallback(completion), failingCallback(completion))
        } else {
            AuthenticationLog.i("Player account found. Authenticating account.")
            // A failure that never reached the server is answered with a LOCAL origin.
            authenticateStoredAccount(
                succeedingCallback(completion),
                failingCallback(completion),
                failingCallback(completion, AuthenticationAnswerOrigin.LOCAL),
            )
        }
    }

    /**
     * Loads the stored account and authenticates it against the server. [failure] answers a
     * server-side failure; [localFailure] answers the missing-account failure that never reached
     * the server.
     */
    private fun authenticateStoredAccount(
        success: (PlayerAccount) -> Unit,
        failure: (AuthenticationError) -> Unit,
        localFailure: (AuthenticationError) -> Unit = failure,
    ) {
        // The account is read from disk again here even when the caller just loaded it.
        val account = loadCurrentAccount()
        if (account == null) {
            val error = authenticationError(
                AuthenticationErrorKind.AUTHENTICATE, BAD_REQUEST_STATUS_CODE,
                "Account not found in device, it must be created prior to authentication.",
            )
            localFailure(error)
            // No account id exists to record, so an empty string is passed.
            observability.recordAccountAuthenticationFailed(BAD_REQUEST_STATUS_CODE, "")
            return
        }
        authenticate(account, success, failure)
    }

    /** A local-target switch with no security token. See [switchAccount] for the branching. */
    private fun switchToLocalAccountAnswering(accountId: String, completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit) {
        switchAccount(accountId, null, completion)
    }

    /**
     * A remote-target switch carrying a security token. A blank token is refused with
     * [BAD_REQUEST_STATUS_CODE] before delegating to [switchAccount].
     */
    private fun switchToRemoteAccountAnswering(
        accountId: String,
        securityToken: String,
        completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit,
    ) {
        // isBlank refuses empty and whitespace-only tokens alike, and no request is sent.
        if (securityToken.isBlank()) {
            val error = authenticationError(
                AuthenticationErrorKind.SWITCH_ACCOUNT, BAD_REQUEST_STATUS_CODE,
                "A security token is required to switch to a remote account. Use " +
                    "SwitchToLocalAccount when no token is available.",
            )
            observability.recordAccountSwitchFailed(
                BAD_REQUEST_STATUS_CODE, AccountSwitchSource.LOCAL, accountId, identityAccountId())
            completion(AuthenticationOutcomes.failed(authenticationStatus, error, AuthenticationAnswerOrigin.LOCAL))
            return
        }
        switchAccount(accountId, securityToken, completion)
    }

    // ---- authentication ----

    private fun create(
        accountId: String,
        success: (PlayerAccount) -> Unit,
        failure: (AuthenticationError) -> Unit,
    ) {
        // This status is what makes beginSwitch refuse with 409 while the request is in flight.
        // create itself does not check for a pending request.
        withState { storedStatus = AuthenticationStatus.AUTHENTICATING }
        val createRequest = CreateAccountRequest(dependencies.identification.tenantId, accountId, buildAccountData())

        val request = NetworkingRequest(
            method = HTTP_METHOD_POST,
            url = CREATE_ACCOUNT_ROUTE,
            options = REQUEST_OPTIONS,
            body = encodeBody(createRequest, "the create request"),
        )
        dependencies.networking.send(request, { }, { }, { response ->
            val errorMessage = response.errorMessage
            if (errorMessage != null) {
                // The status code is appended to the message, e.g. "Conflict (409)".
                val error = authenticationError(AuthenticationErrorKind.CREATE, response.statusCode,
                    "$errorMessage (${response.statusCode})")
                // The recorded code is the response's own status code.
                return@send failCreate(error, accountId, error.statusCode, failure)
            }
            // The whole account, including its security token, comes from the server response.
            // Authenticate instead reuses the stored account.
            val account = decode(response.body, CreateAccountResponse::class.java)?.account
            if (account == null) {
                val error = authenticationError(AuthenticationErrorKind.CREATE,
                    DECODE_FAILURE_STATUS_CODE,
                    "Failed to deserialize server response. Account was not persisted.")
                return@send failCreate(error, accountId, error.statusCode, failure)
            }

            persist(account)
            updateCurrentAccount(account)
            // Set before success so that succeedingCallback's read of authenticationStatus reports
            // AUTHENTICATED.
            withState { storedStatus = AuthenticationStatus.AUTHENTICATED }
            success(account)
            emitAuthenticated()
            observability.recordAccountCreated(account.id)
        })
    }

    private fun authenticate(
        account: PlayerAccount,
        success: (PlayerAccount) -> Unit,
        failure: (AuthenticationError) -> Unit,
    ) {
        // As in create: while this holds, switches are refused with CONFLICT_STATUS_CODE.
        withState { storedStatus = AuthenticationStatus.AUTHENTICATING }
        val authenticateRequest = AuthenticateAccountRequest(dependencies.identification.tenantId, account.id,
            account.securityToken, buildAccountData())

        val request = NetworkingRequest(
            method = HTTP_METHOD_POST,
            url = AUTHENTICATE_ACCOUNT_ROUTE,
            options = REQUEST_OPTIONS,
            body = encodeBody(authenticateRequest, "the authenticate request"),
        )
        dependencies.networking.send(request, { }, { }, { response ->
            val errorMessage = response.errorMessage
            if (errorMessage != null) {
                val error = authenticationError(AuthenticationErrorKind.AUTHENTICATE, response.statusCode,
                    "$errorMessage (${response.statusCode})")
                return@send failAuthenticate(error, account.id, response.statusCode, failure)
            }
            if (authenticateBodyFailedToDecode(response.body)) {
                val error = authenticationError(
                    AuthenticationErrorKind.AUTHENTICATE, DECODE_FAILURE_STATUS_CODE,
                    "Failed to deserialize server response. Account was not persisted.",
                )
                return@send failAuthenticate(error, account.id, error.statusCode, failure)
            }

            // Refresh the account's device data with the values just sent to the server.
            val authenticatedAccount = account.copy(accountData = buildAccountData())
            // The security token and id are kept from the stored account; only accountData is
            // replaced.
            persist(authenticatedAccount)
            updateCurrentAccount(authenticatedAccount)
            // Set before success so the answer carries AUTHENTICATED. On a switch, onSwitched then
            // adopts the account before the result event fires.
            withState { storedStatus = AuthenticationStatus.AUTHENTICATED }
            success(authenticatedAccount)
            emitAuthenticated()
            observability.recordAccountAuthenticated(authenticatedAccount.id)
        })
    }

    /** Settles a failed authenticate: resets the status, answers [failure], emits the error and records it. */
    private fun failAuthenticate(
        error: AuthenticationError,
        accountId: String,
        recordedStatusCode: Int,
        failure: (AuthenticationError) -> Unit,
    ) {
        // Reset before failure so failingCallback's status read reports UNAUTHENTICATED, unless a
        // switch's onFailed overrides it.
        withState { storedStatus = AuthenticationStatus.UNAUTHENTICATED }
        // failure runs before the event is emitted. On a switch, onFailed has already restored the
        // pre-switch status, so the emitted failure carries that status rather than
        // UNAUTHENTICATED.
        failure(error)
        emitFailedToAuthenticate(error)
        observability.recordAccountAuthenticationFailed(recordedStatusCode, accountId)
    }

    /** Settles a failed create: resets the status, answers [failure], emits the error and records it. */
    private fun failCreate(
        error: AuthenticationError,
        accountId: String,
        recordedStatusCode: Int,
        failure: (AuthenticationError) -> Unit,
    ) {
        withState { storedStatus = AuthenticationStatus.UNAUTHENTICATED }
        // As in failAuthenticate, failure runs before the emit. A switch's restored status is what
        // listeners see.
        failure(error)
        emitFailedToAuthenticate(error)
        observability.recordAccountCreationFailed(recordedStatusCode, accountId)
    }

    /**
     * Fetches the account stored on the server under [accountId] and, on success, persists and
     * adopts it stamped with the caller's [securityToken]. Used only by the remote switch path.
     *
     * Ownership is proven by presenting [securityToken] as the player token header.
     */
    private fun fetch(
        accountId: String,
        securityToken: String,
        success: (PlayerAccount) -> Unit,
        failure: (AuthenticationError) -> Unit,
    ) {
        val request = NetworkingRequest(
            method = HTTP_METHOD_GET,
            url = "$FETCH_ACCOUNT_ROUTE/$accountId",
            // Scope the fetch to this tenant.
            queryParameters = listOf(NetworkingQueryParameter(
                TENANT_ID_QUERY_PARAMETER_NAME, listOf(dependencies.identification.tenantId))),
            headers = listOf(
                NetworkingRequestHeader("Wildlife-Platform-Player-Token", listOf(securityToken)),
                NetworkingRequestHeader("Wildlife-Platform-Player-Id", listOf(accountId)),
            ),
            body = null,
            options = FETCH_REQUEST_OPTIONS,
        )

        // This path records no metric itself. Its only caller is the switch path, whose onFailed
        // records the switch failure.
        val handleError: (String, Int) -> Unit = { message, statusCode ->
            val error = authenticationError(AuthenticationErrorKind.SWITCH_ACCOUNT, statusCode, message)
            withState { storedStatus = AuthenticationStatus.UNAUTHENTICATED }
            failure(error)
            emitFailedToAuthenticate(error)
        }

        dependencies.networking.send(request, { }, { }, { response ->
            val errorMessage = response.errorMessage
            if (errorMessage != null) {
                handleError("$errorMessage (${response.statusCode})", response.statusCode)
                return@send
            }

            // An account missing from the body is treated the same as an unreadable body.
            val account = decode(response.body, FetchAccountResponse::class.java)?.account
            if (account == null) {
                handleError("Failed to deserialize server response.", DECODE_FAILURE_STATUS_CODE)
                return@send
            }

            // Stamp the fetched account with the token the caller proved ownership with.
            val verified = account.copy(securityToken = securityToken)
            persist(verified)
            updateCurrentAccount(verified)
            // Same order as authenticate: status, then the caller's success handler, then the
            // authentication-result event.
            withState { storedStatus = AuthenticationStatus.AUTHENTICATED }
            success(verified)
            emitAuthenticated()
        })
    }

    /**
     * Switches the device to [accountId] and answers [callback] asynchronously. With
     * [securityToken] the target is fetched from the server; without one it is authenticated from
     * local storage, or created when it is not stored locally. [beginSwitch] decides first whether
     * the switch is refused, a no-op, or started.
     */
    private fun switchAccount(
        accountId: String,
        securityToken: String?,
        callback: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit,
    ) {
        when (val start = beginSwitch(accountId, securityToken)) {
            is SwitchStart.Rejected -> {
                // A refused switch also leaves isSwitchingAccount and the status untouched,
                // because the gate never armed.
                observability.recordAccountSwitchFailed(
                    start.error.statusCode, AccountSwitchSource.LOCAL, accountId, start.oldAccountId)
                callback(AuthenticationOutcomes.failed(
                    authenticationStatus, start.error, AuthenticationAnswerOrigin.LOCAL))
            }
            is SwitchStart.AlreadyCurrent -> callback(AuthenticationOutcomes.succeeded(
                authenticationStatus, account, AuthenticationAnswerOrigin.LOCAL))
            is SwitchStart.Started -> {
                // Both the local and the remote switch are recorded under this source.
                val source = AccountSwitchSource.LOCAL
                // Clears the in-progress lock before notifying the caller, so a follow-up switch from
                // the completion is free to run.
                val onSwitched: (PlayerAccount) -> Unit = { account ->
                    withState { isSwitchingAccount = false }
                    adoptAccount(account, source, start.oldAccountId, null)
                    callback(AuthenticationOutcomes.succeeded(authenticationStatus, account))
                }
                // Restores the status held before the switch started.
                val onFailed: (AuthenticationError) -> Unit = { error ->
                    withState { isSwitchingAccount = false }
                    observability.recordAccountSwitchFailed(
                        error.statusCode, source, accountId, start.oldAccountId)
                    withState { storedStatus = start.previousStatus }
                    callback(AuthenticationOutcomes.failed(start.previousStatus, error))
                }
                // localAccount was loaded inside the gate, not now, so it reflects the disk at the
                // moment the switch was armed.
                val localAccount = start.localAccount
                when {
                    // A token takes precedence even when the target is stored locally. The server
                    // copy is fetched and re-stamped with that token.
                    securityToken != null -> {
                        AuthenticationLog.i("Fetching account $accountId and authenticating.")
                        fetch(accountId, securityToken, onSwitched, onFailed)
                    }
                    localAccount != null -> {
                        AuthenticationLog.i("Account $accountId found. Authenticating account.")
                        authenticate(localAccount, onSwitched, onFailed)
                    }
                    // Nothing local to adopt under accountId and no token to fetch it remotely:
                    // create a fresh account under that id.
                    else -> {
                        AuthenticationLog.i("Attempted to switch into account $accountId but it was not found " +
                            "on local storage. Creating a new account.")
                        // The new account takes the requested id, not the identity's current id as
                        // in createOrAuthenticate.
                        create(accountId, onSwitched, onFailed)
                    }
                }
            }
        }
    }

    /** The synchronous outcome of the switch gate: refused, skipped, or started. */
    sealed interface SwitchStart {
        /** Reject the switch with [error], recording whatever account was current before it. */
        data class Rejected(val error: AuthenticationError, val oldAccountId: String?) : SwitchStart

        /** The switch targets the current account: succeed as a no-op. */
        object AlreadyCurrent : SwitchStart

        /** The switch proceeds: it captures the pre-switch [previousStatus]/[oldAccountId] and the locally stored [localAccount] for the target (null when not on this device). */
        data class Started(
            val previousStatus: AuthenticationStatus,
            val oldAccountId: String?,
            val localAccount: PlayerAccount?,
        ) : SwitchStart
    }

    /**
     * Opens the switch gate: refuses a blank id, and refuses while another switch or an
     * authentication is in progress. A local switch to the current account is an
     * [SwitchStart.AlreadyCurrent] no-op; otherwise the status is reset and [isSwitchingAccount]
     * is armed. Checks and arming happen under one [stateLock].
     */
    private fun beginSwitch(accountId: String, securityToken: String?): SwitchStart = synchronized(stateLock) {
        // Every check and the arming run under one hold of stateLock. Two concurrent switches
        // therefore cannot both pass the AUTHENTICATING/isSwitchingAccount test before either arms
        // the flag.
        when {
            accountId.isBlank() ->
                SwitchStart.Rejected(
                    authenticationError(
                        AuthenticationErrorKind.SWITCH_ACCOUNT,
                        BAD_REQUEST_STATUS_CODE,
                        "Account identifier must not be null or empty.",
                    ),
                    identityAccountId(),
                )
            storedStatus == AuthenticationStatus.AUTHENTICATING || isSwitchingAccount ->
                SwitchStart.Rejected(
                    authenticationError(
                        AuthenticationErrorKind.SWITCH_ACCOUNT,
                        CONFLICT_STATUS_CODE,
                        "Another account switch or authentication is in progress. Retry once it completes.",
                    ),
                    identityAccountId(),
                )
            else -> {
                // These disk reads run while the lock is held. The gate decision and the target's
                // local copy come from the same moment.
                val currentAccount = loadCurrentAccount()
                // A remote switch always proceeds, even onto the current account.
                if (currentAccount?.id == accountId && securityToken == null) {
                    SwitchStart.AlreadyCurrent
                } else {
                    // When no current account is stored, the identity's id stands in as the old
                    // account, and null stands in when that id is empty. This keeps switch metrics
                    // attributed.
                    val oldAccountId = currentAccount?.id ?: identityAccountId()
                    val localAccount = loadAccount(accountId)
                    val previousStatus = storedStatus
                    AuthenticationLog.i("Starting switch into account $accountId.")
                    // Capture previousStatus first, then reset. The reset itself would not reopen
                    // the gate, because isSwitchingAccount is armed in the same locked block. A
                    // failing switch later restores previousStatus through onFailed.
                    storedStatus = AuthenticationStatus.UNAUTHENTICATED
                    isSwitchingAccount = true
                    SwitchStart.Started(previousStatus, oldAccountId, localAccount)
                }
            }
        }
    }

    /**
     * Builds the current routing and hardware fields for an account from injected identity and device state.
     */
    private fun buildAccountData(): PlayerAccountData {
        // A missing model or system version is sent as an empty string; the other fields are
        // passed through as they are.
        val identification = dependencies.identification
        val deviceInfo = dependencies.deviceInfo
        return PlayerAccountData(
            identification.deviceId,
            identification.bundleId,
            dependencies.platformName,
            identification.gameBuildNumber,
            deviceInfo.model ?: "",
            identification.gameVersion,
            deviceInfo.languageCode,
            deviceInfo.systemVersion ?: "",
            deviceInfo.countryCode,
        )
    }

    /** The account id of the player currently known to Identification. */
    private fun currentAccountId(): String = dependencies.identification.player.accountId

    /** The current player's account id, or null when it is empty. */
    private fun identityAccountId(): String? {
        val accountId = currentAccountId()
        // Empty becomes null so metrics record no previous account instead of an empty id.
        return if (accountId.isEmpty()) null else accountId
    }

    /** Persists [account] to disk by its id, logging an IO failure. */
    private fun persist(account: PlayerAccount) {
        // A failed save is only logged. The caller still updates the in-memory account and status.
        when (val result = dependencies.accountStore.save(account.id, account)) {
            is Outcome.Success -> Unit
            is Outcome.Failure -> AuthenticationLog.e("Failed to save player account data due to IO error: ${result.error.message}", result.error.cause)
        }
    }

    /**
     * Loads a player account from disk by its id. Corrupt data is ignored and overwritten on the next save.
     */
    private fun loadAccount(accountId: String): PlayerAccount? {
        // A blank id identifies no stored account.
        if (accountId.isBlank()) return null
        // Any load failure is treated as absence, so the next persist under this id replaces the
        // file.
        return when (val result = dependencies.accountStore.load(accountId, PlayerAccount::class.java)) {
            is Outcome.Success -> result.value
            is Outcome.Failure -> {
                // The JSON file may have become corrupted: return null so it is overwritten
                // by the next account that gets persisted.
                AuthenticationLog.w("Failed to load player account from disk; file may be corrupted, forcing fresh account state: ${result.error.message}", result.error.cause)
                null
            }
        }
    }

    // ---- emit helpers ----

    /**
     * Records `newAccount` as the current player account, pushes its identity headers to the
     * networking provider, fires [currentPlayerAccountUpdated] and sets it as the live player.
     */
    override fun updateCurrentAccount(newAccount: PlayerAccount) {
        // Only the field write is locked. Headers, the event and the live player are updated
        // outside the lock.
        withState { storedAccount = newAccount }
        // Headers are pushed before listeners hear of the account, so requests they issue carry
        // the new identity.
        pushIdentityHeaders(newAccount)
        emitCurrentPlayerAccountUpdated(newAccount)
        adoptPlayer(newAccount)
    }

    /**
     * Pushes the account's identity as the platform headers attached to subsequent requests, so
     * callers of the REST API do not need to attach them.
     */
    private fun pushIdentityHeaders(account: PlayerAccount) {
        dependencies.networking.setPlatformHeaders(
            listOf(
                NetworkingHeader("Wildlife-Platform-Player-Id", account.id),
                NetworkingHeader("Wildlife-Platform-Player-Token", account.securityToken),
            ),
        )
    }

    private fun emitCurrentPlayerAccountUpdated(account: PlayerAccount) {
        // Only the emitter reference is read under the lock. Listeners run after it is released
        // and do not hold up other threads' state access.
        withState { currentPlayerAccountUpdatedEmitter }.emit(account)
    }

    private fun emitAccountAdopted(adoption: AccountAdoption) {
        withState { accountAdoptedEmitter }.emit(adoption)
    }

    private fun emitAuthenticated() {
        // This always reports AUTHENTICATED and reads account separately, so a concurrent
        // updateCurrentAccount could pair it with a newer account.
        withState { authenticationResultEmitter }.emit(AuthenticationOutcomes.succeeded(AuthenticationStatus.AUTHENTICATED, account))
        authenticatedEmitter.emit(Unit)
    }

    private fun emitFailedToAuthenticate(error: AuthenticationError) {
        // The status is read at emit time, not taken from the failed request.
        withState { authenticationResultEmitter }.emit(
            AuthenticationOutcomes.failed(authenticationStatus, error),
        )
    }
}
