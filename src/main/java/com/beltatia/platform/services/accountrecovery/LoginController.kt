package com.beltatia.platform.services.accountrecovery

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.Provider
import com.beltatia.platform.api.accountrecovery.ProviderCredential
import com.beltatia.platform.api.accountrecovery.ProviderLoginError
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingQueryParameter
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.services.authentication.AuthenticationStorage
import com.beltatia.platform.services.authentication.PlayerAccount
import com.beltatia.platform.utilities.jwt.JwtHelper
import java.nio.charset.StandardCharsets

/**
 * Drives the login, association, and account-lookup steps for each provider and keeps each provider's
 * association flag in line with the set the server returns.
 *
 * State is held per provider in its [LoginProviding] implementation; this class does not cache it.
 * Operations are asynchronous and their results are delivered to the supplied callback(s).
 *
 * Failures are reported through the callbacks: request and provider failures as [PlatformAccountFailure]
 * (status code plus message), login failures as [ProviderLoginError]. A success response that cannot be
 * read is logged and no answer is sent.
 */
internal class LoginController(
    private val networking: Networking,
    private val identification: Identification,
    private val registry: ProviderRegistry,
    private val jwtHelper: JwtHelper = JwtHelper(),
) : LoginControlling {

    /** A cached provider token is reused only when it is a JWT that is not reported as expired. */
    private fun canReuseCachedSession(token: String): Boolean {
        if (token.isEmpty()) return false
        val expired = jwtHelper.isTokenExpired(token)
        // Only a Success(true) from isTokenExpired blocks reuse. If the expiry check itself fails,
        // the token still counts as reusable, as long as it parses as a JWT.
        return jwtHelper.isJwtToken(token) && !(expired is Outcome.Success && expired.value)
    }

    /** Logs that the success response of [request] cannot be read, so no answer is sent. */
    private fun dropAnswer(request: String, reason: String) {
        AccountRecoveryLog.w("$LOG_PREFIX The success response of $request cannot be read ($reason); no answer is sent.")
    }

    /** The request [body] serialized as the UTF-8 JSON body, nulls included. */
    private fun encode(body: Any): ByteArray =
        requestGson.toJson(body).toByteArray(StandardCharsets.UTF_8)

    /**
     * The provider's adapter-appended fields ([LoginProviding.extraRequestFields]) for merging into the request,
     * or `null` after reporting the adapter's failure.
     */
    private fun LoginProviding<*>.extraRequestFields(
        failure: (PlatformAccountFailure) -> Unit,
    ): Map<String, String>? = when (val outcome = extraRequestFields()) {
        is Outcome.Success -> outcome.value
        is Outcome.Failure -> {
            // The adapter's failure is reported as a 400 before any request is sent.
            failure(PlatformAccountFailure(400, outcome.error.message))
            null
        }
    }

    /**
     * The provider for [type] together with its logged-in session, or `null` after reporting why it can't be
     * used (not found, not enabled, or not logged in).
     */
    private fun loggedInProvider(
        type: ProviderType,
        failure: (PlatformAccountFailure) -> Unit,
    ): Pair<LoginProviding<*>, ProviderSession>? {
        // A missing or disabled provider, or one with no session, stops the operation before any
        // network call, and failure is invoked exactly once.
        val provider = registry.provider(type)
        if (provider == null) {
            failure(PlatformAccountFailure(400, "Unable to retrieve provider. "))
            return null
        }
        if (!provider.isEnabled) {
            failure(PlatformAccountFailure(400, AccountRecoveryMessage.notAvailable(display(type))))
            return null
        }
        val session = provider.loggedInSession
        if (session == null) {
            failure(PlatformAccountFailure(400, AccountRecoveryMessage.notLoggedIn(display(type))))
            return null
        }
        return Pair(provider, session)
    }

    /** The account's currently-associated providers, fetched from the server. */
    private fun fetchAssociatedProviders(
        account: PlayerAccount,
        success: (List<ProviderDto>) -> Unit,
        failure: (PlatformAccountFailure) -> Unit,
    ) {
        send(
            NetworkingRequest(
                HttpMethod.GET,
                getAccountProvidersRoute(account.id),
                listOf(NetworkingQueryParameter(TENANT_ID, listOf(identification.tenantId))),
            ),
            GetPlayerProvidersResponse::class.java,
            { statusCode, message ->
                failure(PlatformAccountFailure(statusCode, "$message ($statusCode)"))
            },
            { networkStatusCode, message ->
                failure(PlatformAccountFailure(networkStatusCode, AccountRecoveryMessage.deserializationFailed(message)))
            },
        ) { response ->
            if (response == null) {
                dropAnswer("the associated providers", "the success carries no data")
                // A null response here comes either from a body that was not decoded or from a
                // body that decoded to JSON null.
                return@send
            }
            val providers = response.providers
            if (providers == null) {
                dropAnswer("the associated providers", "the provider list is null")
                return@send
            }
            success(providers)
        }
    }

    /**
     * The account lookup: resolve the provider in a usable session (exists, enabled, logged in), then GET
     * [getAccountRoute]`(provider)` with the tenant/user/token fields, merged with the adapter-appended
     * [extraRequestFields], as query parameters (fields without a value are left out). Only a provider list
     * whose entries all parse is answered.
     */
    override fun getAccount(
        type: ProviderType,
        success: (lookup: AccountLookup) -> Unit,
        failure: (PlatformAccountFailure) -> Unit,
    ) {
        val (provider, session) = loggedInProvider(type, failure) ?: return
        val extraFields = provider.extraRequestFields(failure) ?: return
        // putAll runs after the known fields, so an adapter field with the same key replaces the
        // known value. For example, an extra "tenantId" overrides identification.tenantId.
        // linkedMapOf keeps the insertion order in the query string.
        val fields = linkedMapOf<String, String?>(
            TENANT_ID to identification.tenantId,
            PROVIDER_USER_ID to session.userId,
            PROVIDER_USER_TOKEN to session.token,
        ).apply { putAll(extraFields) }
        // Null values are dropped. For example, a session with a null userId sends only tenantId,
        // providerUserToken and the extra fields.
        val queryParameters = fields.mapNotNull { (key, value) ->
            value?.let { NetworkingQueryParameter(key, listOf(it)) }
        }
        send(
            NetworkingRequest(HttpMethod.GET, getAccountRoute(provider.providerName), queryParameters),
            GetAccountResponse::class.java,
            { statusCode, message -> failure(PlatformAccountFailure(statusCode, "$message ($statusCode)")) },
            { networkStatusCode, message ->
                failure(PlatformAccountFailure(networkStatusCode, AccountRecoveryMessage.deserializationFailed(message)))
            },
        ) { response ->
            val lookup = response ?: run { dropAnswer("the account lookup", "the success carries no data"); return@send }
            // A null provider list and a list with a null entry are handled the same way: both are
            // logged and not answered.
            val parsed = lookup.providers?.parseProviders()
            if (parsed == null) {
                dropAnswer("the account lookup", "a provider list or entry is null")
                return@send
            }
            success(AccountLookup(account = lookup.account, associatedProviders = parsed))
        }
    }

    /**
     * Disassociates the account by PUTting the tenant and account id to [disassociateAccountRoute]. On success the
     * provider is flagged unassociated and logged out; a failure leaves state untouched.
     */
    override fun disassociateAccount(
        account: PlayerAccount,
        type: ProviderType,
        success: () -> Unit,
        failure: (PlatformAccountFailure) -> Unit,
    ) {
        val provider = registry.provider(type)
        if (provider == null) {
            failure(PlatformAccountFailure(400, "Unable to retrieve provider. "))
            return
        }
        if (!provider.isEnabled) {
            failure(PlatformAccountFailure(400, AccountRecoveryMessage.notAvailable(display(type))))
            return
        }
        // Unlike association and lookup, disassociation does not require a logged-in session, only
        // an enabled provider.
        send(
            NetworkingRequest(
                method = HttpMethod.PUT,
                url = disassociateAccountRoute(provider.providerName),
                body = encode(DisassociateAccountRequest(tenantId = identification.tenantId, accountId = account.id)),
            ),
            GetAccountResponse::class.java,
            onError = { statusCode, message ->
                failure(PlatformAccountFailure(statusCode, message))
            },
            onDecodeFailure = { statusCode, message ->
                failure(PlatformAccountFailure(statusCode, AccountRecoveryMessage.deserializationFailed(message)))
            },
        ) { _ ->
            // The provider is looked up again; if it's no longer registered there is nothing left to flag.
            registry.provider(type)?.apply {
                isAssociated = false

                // The qualified call uses the controller's logOut(type), which looks the provider
                // up again and logs when it is disabled. An unqualified logOut() inside apply
                // would call the provider's own method.
                val didLogOut = this@LoginController.logOut(type)

                if (!didLogOut) {
                    AccountRecoveryLog.w("$LOG_PREFIX Account was disassociated, but player could not be logged out.")
                }
            }
            success()
        }
    }

    /**
     * Associates the account by POSTing the tenant, provider identity, token and the account's
     * [PlayerAccount.id] (adapter-appended [extraRequestFields] merged in) to [associateAccountRoute], then
     * delivers the mapped type values and the full associated set. A failure surfaces the status code + message.
     */
    override fun associateAccount(
        account: PlayerAccount,
        type: ProviderType,
        success: (associated: List<ProviderTypeValue>) -> Unit,
        failure: (PlatformAccountFailure) -> Unit,
        reconciled: ((providers: List<AssociatedProvider>) -> Unit)?,
    ) {
        val (provider, session) = loggedInProvider(type, failure) ?: return
        val extraFields = provider.extraRequestFields(failure) ?: return
        // Known fields first, then the adapter-appended ones, serialized as the JSON body.
        val fields = linkedMapOf<String, String?>(
            TENANT_ID to identification.tenantId,
            PROVIDER_USER_ID to session.userId,
            PROVIDER_USER_TOKEN to session.token,
            ACCOUNT_ID to account.id,
        ).apply { putAll(extraFields) }
        send(
            NetworkingRequest(
                method = HttpMethod.POST,
                url = associateAccountRoute(provider.providerName),
                body = encode(fields),
            ),
            GetAccountResponse::class.java,
            onError = { statusCode, message ->
                failure(PlatformAccountFailure(statusCode, "$message ($statusCode)"))
            },
            onDecodeFailure = { statusCode, message ->
                failure(PlatformAccountFailure(statusCode, AccountRecoveryMessage.deserializationFailed(message)))
            },
        ) { response ->
            if (response == null) {
                dropAnswer("the association", "the success carries no data")
                return@send
            }
            val providers = response.providers
            val parsed = providers?.parseProviders()
            if (providers == null || parsed == null) {
                dropAnswer("the association", "a provider list or entry is null")
                return@send
            }
            // Reconcile the in-memory state with the returned set (and let the caller persist it) before
            // resolving the success callback.
            updateProvidersState(parsed)
            reconciled?.invoke(parsed)
            val mappedTypes = providers.parseProviderTypeStrings() ?: run {
                dropAnswer("the association", "a provider list or entry is null")
                return@send
            }
            success(mappedTypes)
        }
    }

    /**
     * Fetches the account's current server association set and answers with its mapped type values; when
     * [shouldUpdateProvidersState] is set, each provider's association flag is reconciled with it first.
     */
    override fun loadAssociatedProviders(
        account: PlayerAccount,
        shouldUpdateProvidersState: Boolean,
        success: (associated: List<ProviderTypeValue>) -> Unit,
        failure: (PlatformAccountFailure) -> Unit,
        reconciled: ((providers: List<AssociatedProvider>) -> Unit)?,
    ) {
        fetchAssociatedProviders(account, fetched@{ providers ->
            if (shouldUpdateProvidersState) {
                // The state is only touched when asked. If any entry fails to parse, neither
                // reconciled nor success is called.
                val parsed = providers.parseProviders() ?: run {
                    dropAnswer("the associated providers", "a provider entry is null")
                    return@fetched
                }
                updateProvidersState(parsed)
                // Report back the applied state, so the caller can persist it.
                reconciled?.invoke(parsed)
            }
            // This list goes through the same null checks as the parsed list, and success is
            // called only when it parses.
            providers.parseProviderTypeStrings()
                ?.let(success)
                ?: dropAnswer("the associated providers", "a provider entry is null")
        }, failure)
    }

    /**
     * With the typed key, the credential type C is preserved in the completion. The ProviderType
     * overload can only promise some ProviderCredential.
     */
    override fun <C : ProviderCredential> login(
        key: Provider<C>,
        completion: (Outcome<C, ProviderLoginError>) -> Unit,
    ) = loginWith(key.type, registry.provider(key), completion)

    override fun login(
        type: ProviderType,
        completion: (Outcome<out ProviderCredential, ProviderLoginError>) -> Unit,
    ) = loginWith(type, registry.provider(type), completion)

    private fun <C : ProviderCredential> loginWith(
        type: ProviderType,
        provider: LoginProviding<C>?,
        completion: (Outcome<C, ProviderLoginError>) -> Unit,
    ) {
        if (provider == null) {
            completion(Outcome.Failure(ProviderLoginError.ProviderNotFound("Unable to retrieve provider. ")))
            return
        }
        if (!provider.isEnabled) {
            // completion returns Unit, so returning its result ends loginWith without further
            // work.
            return completion(
                Outcome.Failure(ProviderLoginError.NotAvailable(AccountRecoveryMessage.notAvailable(display(type)))),
            )
        }

        provider.loggedInSession?.let {
            // Fast path: a cached, reusable provider token resolves into its credential with no network call.
            val token = it.token
            // A session without a token always takes the network login.
            if (token != null && canReuseCachedSession(token)) {
                // If the provider cannot build a credential from the cached token, execution falls
                // through to a full login.
                provider.cachedCredential(token, it.userId)?.let { credential ->
                    completion(Outcome.Success(credential))
                    return
                }
            }
        }

        // No reusable token: log in again. Lift the provider-specific error into the unified
        // [ProviderLoginError.FailedToLogin] with the display-named reason.
        provider.login { provided ->
            when (provided) {
                is Outcome.Success -> completion(provided)
                is Outcome.Failure -> completion(
                    Outcome.Failure(
                        ProviderLoginError.FailedToLogin(
                            AccountRecoveryMessage.failedToLogin(
                                display(type),
                                provided.error.reason,
                            ),
                        ),
                    ),
                )
            }
        }
    }

    override fun logOut(type: ProviderType): Boolean =
        registry.provider(type)
            ?.run {
                // This returns false for a disabled or unregistered provider. Otherwise it returns
                // the provider's own logOut result.
                if (!isEnabled) {
                    AccountRecoveryLog.w(
                        "$LOG_PREFIX Cannot logout because provider is not available for the current platform",
                    )
                    false
                } else {
                    logOut()
                }
            }
            ?: run {
                AccountRecoveryLog.w(
                    "$LOG_PREFIX Trying to logout from a provider that is not initialized.",
                )
                false
            }

    override fun userId(type: ProviderType) = registry.provider(type)?.userId

    override val registeredTypes: List<ProviderType> get() = registry.registeredTypes

    /**
     * A type with no registered provider reads as false for each of these flags.
     */
    override fun isEnabled(type: ProviderType): Boolean = registry.provider(type)?.isEnabled == true

    override fun isAssociated(type: ProviderType): Boolean = registry.provider(type)?.isAssociated == true

    override fun isWaitingLoginResponse(type: ProviderType): Boolean =
        registry.provider(type)?.isWaitingLoginResponse == true

    override fun isLoggedIn(type: ProviderType): Boolean = registry.provider(type)?.isLoggedIn == true

    override fun updateProviderStorage(storage: ProviderStorage) {
        // Every registered provider gets the storage, including disabled ones.
        registry.all.forEach { (_, provider) -> provider.useStorage(storage) }
    }

    override fun updateProvidersState(associatedProviders: List<AssociatedProvider>?) {
        // A null set is treated as empty, so every provider currently flagged associated is logged
        // out and unflagged. If a type appears twice, associateBy keeps the last entry.
        val byType = (associatedProviders ?: emptyList()).associateBy { it.type }
        registry.all.forEach { (type, provider) ->
            // Legacy and current Play Games share one entry.
            val storedType = if (isGooglePlayGames(type)) ProviderType.GOOGLE_PLAY_GAMES else type
            val displayName = display(type)
            val associated = byType[ProviderTypeValue(storedType)]
            if (associated != null) {
                AccountRecoveryLog.d(
                    "$LOG_PREFIX Provider $displayName is associated to the new player account, checking what to do",
                )
                // A logged-in provider account of a different user is logged out before the provider is
                // flagged as associated.
                val session = provider.loggedInSession
                // Plain equality is used here, so a null userId on one side and a non-null one on
                // the other also logs the session out.
                if (session != null && associated.userId != session.userId) {
                    AccountRecoveryLog.d(
                        "$LOG_PREFIX Logging out from provider $displayName since the logged in provider account is associated to the previous player account.",
                    )
                    provider.logOut()
                }
                AccountRecoveryLog.d("$LOG_PREFIX Marking provider $displayName as associated")
                provider.isAssociated = true
            } else if (provider.isAssociated) {
                AccountRecoveryLog.d(
                    "$LOG_PREFIX Logging out from $displayName since the logged in provider account is not associated to the current account",
                )
                provider.logOut()
                AccountRecoveryLog.d("$LOG_PREFIX Marking provider $displayName as not associated")
                provider.isAssociated = false
            }
        }
    }

    private fun <T> send(
        request: NetworkingRequest,
        type: Class<T>,
        onError: (statusCode: Int, message: String) -> Unit,
        onDecodeFailure: (networkStatusCode: Int, message: String?) -> Unit,
        onData: (T?) -> Unit,
    ) {
        networking.send(request) { outcome ->
            when (outcome) {
                is Outcome.Failure -> {
                    logNotDecoded(type)
                    // The status code is taken from the error's response, so a request failure
                    // reports the server's code.
                    onError(outcome.error.response.statusCode, outcome.error.message)
                }
                is Outcome.Success -> {
                    val response = outcome.value
                    // A null payload from this branch reaches the callers as "no data".
                    // getAccount, associateAccount and the provider fetch drop it without
                    // answering. disassociateAccount ignores the payload and still succeeds.
                    if (!response.decodeBody) {
                        // No body to decode → null payload.
                        logNotDecoded(type)
                        onData(null)
                    } else {
                        val body = response.body
                        // A response that should be decoded but has no body goes to
                        // onDecodeFailure, not to onData.
                        if (body == null) {
                            logDecodeFailure(type, null)
                            onDecodeFailure(response.statusCode, NO_BODY_MESSAGE)
                        } else {
                            // Gson parse errors are RuntimeExceptions, so they are caught here.
                            // Other Throwables propagate out of the networking callback. A body
                            // that Gson reads as JSON null reaches onData as null.
                            val decoded: Outcome<T, RuntimeException> = try {
                                Outcome.Success(responseGson.fromJson(String(body, StandardCharsets.UTF_8), type))
                            } catch (e: RuntimeException) {
                                logDecodeFailure(type, e)
                                Outcome.Failure(e)
                            }
                            when (decoded) {
                                is Outcome.Success -> onData(decoded.value)
                                is Outcome.Failure -> onDecodeFailure(response.statusCode, decoded.error.message)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun logNotDecoded(type: Class<*>) {
        AccountRecoveryLog.d(
            "$NETWORKING_PREFIX The response carries no body; leaving ${type.simpleName} undecoded.",
        )
    }

    private fun logDecodeFailure(type: Class<*>, cause: Throwable?) {
        AccountRecoveryLog.w(
            "$NETWORKING_PREFIX Failed to deserialize response as ${type.simpleName}; treating as a deserialization error.",
            cause,
        )
    }

    class ParsedName(
        val value: ProviderTypeValue?,
    )

    /**
     * ParsedName separates two results. A null ParsedName means the name is out of range and the
     * whole list is rejected. ParsedName(null) means the type is unknown, and that entry is
     * skipped.
     */
    private fun String.parseOrNullOnOverflow(): ParsedName? =
        try {
            ParsedName(ProviderTypes.parse(this))
        } catch (overflow: ProviderTypeOverflowException) {
            null
        }

    /**
     * Maps the set to associated providers. Returns `null` if any entry or its name is null, or a name is out of
     * range; entries whose name parses to no known type are logged and skipped.
     */
    private fun List<ProviderDto?>.parseProviders(): List<AssociatedProvider>? {
        val parsed = ArrayList<AssociatedProvider>()
        for (dto in this) {
            // One null entry or null name rejects the whole list, while an unknown type only drops
            // that entry. For example, ["a", null] gives null, but ["a", "unknownName"] gives a
            // one-element list if "a" parses.
            if (dto == null) return null
            val providerName = dto.providerName ?: return null
            val name = providerName.parseOrNullOnOverflow() ?: return null
            val value = name.value
            if (value == null) {
                AccountRecoveryLog.e(
                    "$LOG_PREFIX ${AccountRecoveryMessage.providerNotParsed("Wildlife.Platform.Account.Entities.Provider")}",
                )
                continue
            }
            parsed.add(AssociatedProvider(value, dto.providerUserId))
        }
        return parsed
    }

    /**
     * Maps the set to its type values. Returns `null` if any entry or its name is null, or a name is out of
     * range; names that parse to no known type are logged and skipped.
     */
    private fun List<ProviderDto?>.parseProviderTypeStrings(): List<ProviderTypeValue>? {
        val mapped = ArrayList<ProviderTypeValue>()
        for (dto in this) {
            if (dto == null) return null
            val providerName = dto.providerName ?: return null
            val name = providerName.parseOrNullOnOverflow() ?: return null
            val value = name.value
            if (value == null) {
                AccountRecoveryLog.e("$LOG_PREFIX ${AccountRecoveryMessage.providerNotFound(providerName)}")
                continue
            }
            mapped.add(value)
        }
        return mapped
    }

    companion object {
        private const val ACCOUNT_ID = "accountId"
        const val LOG_PREFIX = "[LoginController]"
        private const val NETWORKING_PREFIX = "[Networking]"
        private const val NO_BODY_MESSAGE = "The response carries no body to decode."
        private const val PROVIDER_USER_ID = "providerUserId"
        private const val PROVIDER_USER_TOKEN = "providerUserToken"
        private const val TENANT_ID = "tenantId"

        /**
         * Because nulls are serialized, a missing session userId or token appears in the body as
         * an explicit null rather than being omitted.
         */
        private val requestGson: Gson = GsonBuilder().serializeNulls().create()
        /**
         * Responses are decoded with the same Gson instance that AuthenticationStorage uses for
         * accounts.
         */
        private val responseGson: Gson = AuthenticationStorage.accountGson

        private fun display(type: ProviderType): String = ProviderTypes.toDisplayString(type)

        /**
         * Association, disassociation and account lookup share one path and differ only in method:
         * POST, PUT and GET.
         */
        fun associateAccountRoute(providerName: String): String =
            "https://auth-service.example/providers/$providerName/accounts"

        fun disassociateAccountRoute(providerName: String): String =
            "https://auth-service.example/providers/$providerName/accounts"

        fun getAccountProvidersRoute(accountId: String): String =
            "https://auth-service.example/accounts/$accountId/providers"

        fun getAccountRoute(providerName: String): String =
            "https://auth-service.example/providers/$providerName/accounts"

        fun isGooglePlayGames(type: ProviderType): Boolean =
            type == ProviderType.GOOGLE_PLAY_GAMES || type == ProviderType.GOOGLE_PLAY_GAMES_LEGACY
    }
}
