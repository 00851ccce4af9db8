/*
 * Implements the account recovery service on top of a login controller, which owns the provider
 * logins, sessions and association storage, adding authentication checks, account switching and
 * telemetry around it. Most account-bound verbs first read the current account from the
 * authentication service and fail at once when there is none. Otherwise they log in with the
 * provider, look up the account linked to that provider identity, and then switch to it
 * (recovery), associate it or report a conflict. The controller's provider storage is repointed
 * whenever the authentication service announces an adopted account, which only happens after
 * initialize has subscribed. Dispose removes that subscription and then runs every action
 * registered through onDispose.
 */
package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.Outcome.Failure
import com.beltatia.platform.api.Outcome.Success
import com.beltatia.platform.api.accountrecovery.AccountAssociationError
import com.beltatia.platform.api.accountrecovery.AccountDisassociationError
import com.beltatia.platform.api.accountrecovery.AccountRecoveryError
import com.beltatia.platform.api.accountrecovery.BasicProviderCredential
import com.beltatia.platform.api.accountrecovery.GooglePlayGamesCredential
import com.beltatia.platform.api.accountrecovery.Provider
import com.beltatia.platform.api.accountrecovery.ProviderAssociationLoadError
import com.beltatia.platform.api.accountrecovery.ProviderCredential
import com.beltatia.platform.api.accountrecovery.ProviderLoginError
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.identification.Player
import com.beltatia.platform.services.authentication.AccountAdoption
import com.beltatia.platform.services.authentication.AccountSwitchSource
import com.beltatia.platform.services.authentication.AuthenticationServiceInternal
import com.beltatia.platform.services.authentication.ProviderUserInfo
import com.beltatia.platform.services.identification.IdentificationInternal
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The platform's AccountRecovery service: logs in against an external provider
 * (`login`), manages per-provider sessions (`userId`, `isLoggedIn`,
 * `isAssociated`, `logOut`), associates and disassociates provider accounts
 * with the player's Platform Account, and recovers the Platform Account linked
 * to a provider login.
 *
 * The account binding is driven by the authentication service announcing an
 * adopted account ([onAccountAdopted]).
 */
class AccountRecoveryImpl internal constructor(
    private val dependencies: AccountRecoveryDependencies,
    // Collaborators left null are built from the dependencies.
    loginController: LoginControlling? = null,
    observability: AccountRecoveryObserving? = null,
) : AccountRecoveryServiceInternal {
    /** Handles the provider logins and the provider sessions. */
    internal val loginController: LoginControlling =
        loginController
            ?: LoginController(
                networking = dependencies.networking,
                identification = dependencies.identification,
                registry = dependencies.registry,
                jwtHelper = dependencies.jwt,
            )

    /** The authentication service: source of the current account and of its adoption announcements. */
    private val authentication: AuthenticationServiceInternal = dependencies.authentication

    /** Carries identification service's current identity and its session clock. */
    private val identification: IdentificationInternal = dependencies.identification

    /** Records the service's telemetry and analytics. */
    private val observability: AccountRecoveryObserving =
        observability ?: AccountRecoveryObservability(dependencies.telemetry, dependencies.analytics)

    /**
     * Actions registered with onDispose, in registration order. A copy-on-write list lets an
     * action be added while dispose is iterating; that pass iterates a snapshot, so the new action
     * does not run in it.
     */
    private val disposeActions = CopyOnWriteArrayList<() -> Unit>()

    /** Subscribes to the [authentication] service's account-adoption announcements. */
    fun initialize(): Outcome<Unit, AccountRecoveryInitFailure> {
        // The owner key is this, the same key dispose passes to unsubscribe. The handler calls
        // onAccountAdopted on the service it is handed rather than capturing this. Before this
        // call, adoptions leave the controller's provider storage untouched. The outcome is always
        // Success.
        authentication.accountAdopted.subscribe(this) { service, adoption -> service.onAccountAdopted(adoption) }
        return Success(Unit)
    }

    /**
     * Like the other provider queries below, this passes only the provider's type to the
     * controller.
     */
    override fun isEnabled(provider: Provider<*>): Boolean = loginController.isEnabled(provider.type)

    /**
     * Recomputed on every read from the controller's registered types. Any type for which
     * Provider.of answers null is left out, so the list can be shorter than the registered types.
     */
    override val servedProviders: List<Provider<*>>
        get() =
            loginController.registeredTypes.mapNotNull { type ->
                Provider.of(type)
            }

    /**
     * Reports the controller's session state for the type. No authentication check is made here.
     */
    override fun isLoggedIn(provider: Provider<*>): Boolean = loginController.isLoggedIn(provider.type)

    override fun isAssociated(provider: Provider<*>): Boolean = loginController.isAssociated(provider.type)

    /**
     * Null comes straight from the controller, for example when there is no session for the type.
     */
    override fun userId(provider: Provider<*>): String? = loginController.userId(provider.type)

    /**
     * Unlike recovery and association, this path does not require an authenticated account and
     * records no telemetry. A null completion still performs the login; only the result is
     * dropped.
     */
    override fun <C : ProviderCredential> login(
        provider: Provider<out C>,
        completion: ((Outcome<C, ProviderLoginError>) -> Unit)?,
    ) {
        // The loginController's implementation doesn't care about the
        // platform-facing inference types, the Outcome a provider answers is
        // platform plumbing that passes through untouched.
        @Suppress("UNCHECKED_CAST")
        loginController.login(provider) { result ->
            @Suppress("UNCHECKED_CAST")
            completion?.invoke(result as Outcome<C, ProviderLoginError>)
        }
    }

    /**
     * Runs in up to three asynchronous stages: an authentication check, a provider login and a
     * linked-account lookup. Every failure path invokes the completion once. A successful lookup
     * without an account invokes nothing.
     */
    private fun recover(
        provider: ProviderType,
        completion: ((Outcome<Player, AccountRecoveryError>) -> Unit)?,
    ) {
        // A missing current account ends the recovery before any provider login. The failure is
        // recorded with code 1001, the same code the lookup stage uses for unexpected errors, and
        // with an empty old account id because there is none.
        val playerAccount = authentication.loadCurrentAccount()
        if (null == playerAccount) {
            observability.recordRecoveryFailure(
                provider,
                PlatformAccountFailure(
                    1001,
                    "Player not authenticated, you must authenticate " +
                        "before recovering an account from a provider",
                ),
                "",
            )
            completion?.invoke(
                Failure(
                    AccountRecoveryError.InternalError(
                        "Player not authenticated, you must authenticate " +
                            "before recovering an account from a provider",
                    ),
                ),
            )
            return
        }
        // This overload takes the bare ProviderType; recoverAccount supplies it from the public
        // Provider.
        loginController.login(provider) { result ->
            if (result is Failure) {
                // The provider's own status code is forwarded unchanged to both the switch-failure
                // record and the telemetry. The new account id stays empty because no account was
                // reached.
                val error = result.error
                // A provider login refused before producing an identity:
                // the switch away from the persisted account did not happen.
                authentication.recordAccountSwitchFailed(
                    statusCode = error.statusCode,
                    source = AccountSwitchSource.ACCOUNT_RECOVERY,
                    newAccountId = "",
                    oldAccountId = playerAccount.id,
                )
                observability.recordRecoveryFailure(
                    provider,
                    PlatformAccountFailure(error.statusCode, error.message),
                    playerAccount.id,
                )
                completion?.invoke(
                    Failure(
                        AccountRecoveryError.LoginWithProviderFailed(error.message),
                    ),
                )
                // The labeled return leaves only the login callback, so the lookup below runs only
                // after a successful login.
                return@login
            }
            AccountRecoveryLog.d(
                "Login with provider successful, fetching linked account with current player account",
            )
            // On success the linked account is adopted first. The persisted account's associations
            // are then requested purely for telemetry, with shouldUpdateProvidersState false so
            // the sessions are not asked to change. The current account update, success record and
            // completion follow without waiting for that load, so notifyAccountChange may come
            // after the completion. The discard flag is true only when the ids differ and the old
            // account has no associations. For example, old "a" with zero associations and linked
            // "b" gives true, while "a" linked to "a" gives false.
            loginController.getAccount(
                type = provider,
                success = { lookup ->
                    val linkedAccount = lookup.account
                    if (null == linkedAccount) {
                        // On this branch neither the completion nor any failure record or
                        // switch-failure report is issued.
                        AccountRecoveryLog.w("The account lookup answered no account; the recovery sends no answer.")
                        return@getAccount
                    }
                    AccountRecoveryLog.d("Found linked account, switching to it")
                    // Adopts the linked account, reports the change once the
                    // persisted account's associations are known, and hands
                    // the caller the player after the switch.
                    authentication.adoptAccount(
                        linkedAccount,
                        AccountSwitchSource.ACCOUNT_RECOVERY,
                        playerAccount.id,
                        providerUserInfos(lookup.associatedProviders),
                    )
                    loginController.loadAssociatedProviders(
                        account = playerAccount,
                        shouldUpdateProvidersState = false,
                        success = { associatedProviders ->
                            val wasEphemeral =
                                playerAccount.id != linkedAccount.id &&
                                    associatedProviders.isEmpty()
                            observability.notifyAccountChange(
                                oldAccountId = playerAccount.id,
                                newAccountId = linkedAccount.id,
                                provider = provider,
                                isNewAccountCreation = false,
                                sessionLengthInSeconds = identification.sessionDurationSeconds().toDouble(),
                                isEphemeralAccountIdDiscard = wasEphemeral,
                            )
                        },
                        failure = { error ->
                            // Without the associations, whether the persisted
                            // account was ephemeral is unknown and reported as false.
                            AccountRecoveryLog.d(
                                "Could not determine if persisted account was " + "ephemeral. Error: $PLATFORM_ACCOUNT_ERROR_TYPE_NAME",
                            )
                            observability.notifyAccountChange(
                                oldAccountId = playerAccount.id,
                                newAccountId = linkedAccount.id,
                                provider = provider,
                                isNewAccountCreation = false,
                                sessionLengthInSeconds = identification.sessionDurationSeconds().toDouble(),
                                isEphemeralAccountIdDiscard = false,
                                canDetermineIfOldAccountIdIsEphemeral = false,
                            )
                        },
                    )
                    authentication.updateCurrentAccount(linkedAccount)
                    observability.recordRecoverySuccess(provider, playerAccount.id, linkedAccount.id)
                    AccountRecoveryLog.d("Account switching successful, recovery done")
                    completion?.invoke(Success(identification.player))
                },
                failure = { error ->
                    // A failed account lookup is a failed recovery. A
                    // NOT_FOUND_STATUS_CODE answer means the provider identity
                    // has no account; every other service error is unexpected.
                    val noAccountFound = error.statusCode == NOT_FOUND_STATUS_CODE
                    val errorCode =
                        if (noAccountFound) {
                            // A 404 lookup answer maps to code 1003 and NoAccountFound. Every
                            // other status, for example 500, maps to 1001 and InternalError. The
                            // same code goes to both the switch-failure record and the telemetry.
                            1003
                        } else {
                            // 1001 is shared with the unauthenticated case at the top of recover.
                            1001
                        }
                    authentication.recordAccountSwitchFailed(
                        errorCode,
                        AccountSwitchSource.ACCOUNT_RECOVERY,
                        "",
                        playerAccount.id,
                    )
                    observability.recordRecoveryFailure(
                        provider,
                        PlatformAccountFailure(errorCode, error.message),
                        playerAccount.id,
                    )
                    val recoveryError =
                        if (noAccountFound) {
                            AccountRecoveryError.NoAccountFound(error.message)
                        } else {
                            AccountRecoveryError.InternalError(error.message)
                        }
                    completion?.invoke(Failure(recoveryError))
                },
            )
        }
    }

    /**
     * The public entry point unwraps the provider's type; all the behaviour lives in recover.
     */
    override fun recoverAccount(
        provider: Provider<*>,
        completion: ((Outcome<Player, AccountRecoveryError>) -> Unit)?,
    ) {
        recover(provider.type, completion)
    }

    /**
     * The argument may be null and is handed on as is; what null means is decided by the
     * observability collaborator.
     */
    override fun bindAnalytics(analytics: Analytics?) {
        observability.bindAnalytics(analytics)
    }

    /**
     * Unsubscribing first means no adoption announcement is handled while, or after, the dispose
     * actions run. The action list is not emptied here.
     */
    override fun dispose() {
        authentication.accountAdopted.unsubscribe(this)
        disposeActions.forEach { it.invoke() }
    }

    /** Registers an action to run when the service is disposed. */
    fun onDispose(action: () -> Unit) {
        // Nothing prevents duplicates: an action registered twice runs twice on dispose.
        disposeActions.add(action)
    }

    /**
     * Applies the account-adopted announcement to the provider session:
     * repoints the provider storage at the adopted account, then updates the
     * provider sessions with the account's reported associations, or with
     * null when the adoption reports none.
     */
    internal fun onAccountAdopted(adoption: AccountAdoption) {
        // The storage is repointed before the state update, so the controller already refers to
        // the adopted account's storage when the sessions are updated.
        loginController.updateProviderStorage(
            dependencies.providerStorage.providerStorage(adoption.accountId),
        )
        // When the adoption reports null, null is passed on. When it reports an empty list, an
        // empty list is passed. Entries of unknown provider type are dropped in the conversion.
        loginController.updateProvidersState(
            associatedProviders = adoption.associatedProviders?.let(::associatedProviders),
        )
    }

    /**
     * Returns the controller's Boolean without any authentication check or telemetry.
     */
    override fun logOut(provider: Provider<*>): Boolean = loginController.logOut(provider.type)

    override fun associateAccount(
        provider: Provider<*>,
        completion: ((Outcome<Unit, AccountAssociationError>) -> Unit)?,
    ) {
        // The association list produced by associate is discarded. Failures pass through unchanged
        // because both sides use AccountAssociationError.
        associate(provider.type) { result ->
            val mapped =
                when (result) {
                    is Success -> Success(Unit)
                    is Failure -> result
                }
            completion?.invoke(mapped)
        }
    }

    override fun disassociateAccount(
        provider: Provider<*>,
        completion: ((Outcome<Unit, AccountDisassociationError>) -> Unit)?,
    ) {
        // No telemetry is recorded on any disassociation path, unlike associate. Controller errors
        // are reduced to InternalError carrying only the message, so the status code is not kept.
        val playerAccount = authentication.loadCurrentAccount()
        if (null == playerAccount) {
            completion?.invoke(
                Failure(
                    AccountDisassociationError.InternalError(
                        "Player not authenticated, you must authenticate " +
                            "before disassociating an account from a provider",
                    ),
                ),
            )
            return
        }
        loginController.disassociateAccount(
            account = playerAccount,
            type = provider.type,
            success = { completion?.invoke(Success(Unit)) },
            failure = { error ->
                completion?.invoke(
                    Failure(AccountDisassociationError.InternalError(error.message)),
                )
            },
        )
    }

    override fun loadAssociatedProviders(
        completion: ((Outcome<List<Provider<*>>, ProviderAssociationLoadError>) -> Unit)?,
    ) {
        // The reconciled list is ignored here. Values with a null type, and types for which
        // Provider.of answers null, are dropped. For example, values typed x, null and an unknown
        // y yield one provider when x is known.
        loadAssociatedProviderValues { result, _ ->
            val mapped =
                when (result) {
                    is Success -> {
                        // An empty load result gives Success with an empty list, not a failure.
                        Success(
                            result.value.mapNotNull { providerValue ->
                                providerValue.type?.let { Provider.of(it) }
                            },
                        )
                    }

                    is Failure -> {
                        result
                    }
                }
            completion?.invoke(mapped)
        }
    }

    override fun loginForBinding(
        provider: Provider<*>,
        completion: (Outcome<ProviderBindingCredential, ProviderLoginError>) -> Unit,
    ) {
        // The credential obtained by the login is converted to the provider-agnostic binding
        // shape. No current account is required and no account is looked up.
        loginController.login(provider.type) { result ->
            completion(
                when (result) {
                    is Success -> Success(bindingCredential(result.value))
                    is Failure -> result
                },
            )
        }
    }

    override fun associateAccountForBinding(
        provider: Provider<*>,
        completion: (Outcome<List<ProviderBindingAssociation>, AccountAssociationError>) -> Unit,
    ) {
        // This shares the whole association flow with associateAccount. It keeps the association
        // list, projecting each entry's type to its raw value.
        associate(provider.type) { result ->
            completion(
                when (result) {
                    is Success -> Success(bindingAssociations(result.value))
                    is Failure -> result
                },
            )
        }
    }

    override fun loadAssociatedProvidersForBinding(
        completion: (Outcome<List<ProviderBindingAssociation>, ProviderAssociationLoadError>) -> Unit,
    ) {
        // On success the reconciled associations are delivered; the provider
        // value list of the outcome is not used on this path.
        loadAssociatedProviderValues { result, reconciled ->
            completion(
                when (result) {
                    is Success -> Success(bindingAssociations(reconciled))
                    is Failure -> result
                },
            )
        }
    }

    /**
     * This replaces the controller's provider state with exactly the given list. Each type string
     * is wrapped directly in ProviderTypeValue, so unlike the adoption path, which uses
     * ProviderTypes.from, unknown types are not filtered out here.
     */
    override fun reconcileProvidersForBinding(providers: List<ProviderBindingAssociation>) {
        loginController.updateProvidersState(
            associatedProviders =
                providers.map { provider ->
                    AssociatedProvider(
                        type = ProviderTypeValue(provider.providerType),
                        userId = provider.userId,
                    )
                },
        )
    }

    /**
     * The shared instrumented association flow behind both association entry
     * points. The platform verb answers unit, the binding verb the association
     * list; both share every step of the flow.
     */
    private fun associate(
        provider: ProviderType,
        completion: (Outcome<List<AssociatedProvider>, AccountAssociationError>) -> Unit,
    ) {
        // Without a current account, the failure is recorded with an empty account id and answered
        // before any provider login.
        val persistedAccount = authentication.loadCurrentAccount()
        if (null == persistedAccount) {
            val error =
                AccountAssociationError.InternalError(
                    "Player not authenticated with the Authentication Service yet, " +
                        "you must authenticate before calling this method",
                )
            recordAssociationFailure(provider, error, "")
            // Returning the completion's result is a Unit-typed early exit.
            return completion(Failure(error))
        }
        // A login failure becomes LoginWithProviderFailed carrying only the provider's message;
        // the status code is not preserved.
        loginController.login(provider) { result ->
            if (result is Failure) {
                val error =
                    AccountAssociationError.LoginWithProviderFailed(result.error.message)
                recordAssociationFailure(provider, error, persistedAccount.id)
                return@login completion(Failure(error))
            }
            AccountRecoveryLog.d(
                "Login with provider successful, checking if there's an account linked with the " +
                    "provider already",
            )
            // The lookup has four outcomes: linked to the same account (success), linked to a
            // different account (conflict), 404 (associate now) or any other error
            // (InternalError).
            loginController.getAccount(
                type = provider,
                success = { lookup ->
                    val linkedAccount = lookup.account
                    if (null == linkedAccount) {
                        // As in recover, this branch invokes no completion and records nothing.
                        AccountRecoveryLog.w("The account lookup answered no account; the association sends no answer.")
                        return@getAccount
                    }
                    AccountRecoveryLog.d(
                        "Found linked account, checking if the recovered account matches the persisted account",
                    )
                    if (linkedAccount.id == persistedAccount.id) {
                        // Matching ids mean the provider is already bound to the persisted
                        // account, so the association succeeds without any association request.
                        AccountRecoveryLog.d("Association successful, accounts match")
                        // The provider is already associated with the
                        // persisted account, the update reconciles the
                        // provider sessions with the reported associations.
                        loginController.updateProvidersState(lookup.associatedProviders)
                        // Old and new ids are the same here because no switch takes place.
                        observability.notifyAccountChange(
                            oldAccountId = persistedAccount.id,
                            newAccountId = linkedAccount.id,
                            provider = provider,
                            isNewAccountCreation = false,
                            sessionLengthInSeconds = identification.sessionDurationSeconds().toDouble(),
                            isEphemeralAccountIdDiscard = false,
                        )
                        observability.recordAssociationSuccess(provider, persistedAccount.id)
                        // The associations reported by the lookup are answered as they stand.
                        completion(Success(lookup.associatedProviders))
                    } else {
                        // The conflicting account's id is carried in the error, so the caller can
                        // choose recovery instead.
                        AccountRecoveryLog.d("Association failed, accounts don't match")
                        val error =
                            AccountAssociationError.ProviderAlreadyAssociatedWithAnotherAccount(
                                message =
                                    "This provider already has an account associated with it. " +
                                        "Call RecoverAccountFromProvider or log out from the provider",
                                alreadyAssociatedAccountId = linkedAccount.id,
                            )
                        // The failure is recorded against the persisted account, not the
                        // conflicting one.
                        recordAssociationFailure(provider, error, persistedAccount.id)
                        completion(Failure(error))
                    }
                },
                failure = { error ->
                    AccountRecoveryLog.d(
                        "No account found, checking if no account was linked to provider or " +
                            "if there was another error",
                    )
                    if (error.statusCode != NOT_FOUND_STATUS_CODE) {
                        // Something else went wrong
                        AccountRecoveryLog.d("Get account failed with unexpected error")
                        // Any non-404 lookup error is reported as an InternalError carrying its
                        // message, and association is not attempted.
                        val associationError = AccountAssociationError.InternalError(error.message)
                        recordAssociationFailure(provider, associationError, persistedAccount.id)
                        // Past this return only a 404 remains, and the provider is associated with
                        // the persisted account. The answered list starts empty and is replaced
                        // only by the reconciled callback, so success delivers whatever that
                        // callback stored before success ran. isNewAccountCreation is true exactly
                        // when the success list holds one entry.
                        return@getAccount completion(Failure(associationError))
                    }
                    AccountRecoveryLog.d("No account was found, associating provider with persisted account")
                    var associatedProviders: List<AssociatedProvider> = emptyList()
                    loginController.associateAccount(
                        account = persistedAccount,
                        type = provider,
                        success = { result ->
                            AccountRecoveryLog.d("Association successful")
                            observability.notifyAccountChange(
                                oldAccountId = persistedAccount.id,
                                newAccountId = persistedAccount.id,
                                provider = provider,
                                isNewAccountCreation = result.size == 1,
                                sessionLengthInSeconds = identification.sessionDurationSeconds().toDouble(),
                                isEphemeralAccountIdDiscard = false,
                            )
                            observability.recordAssociationSuccess(provider, persistedAccount.id)
                            completion(Success(associatedProviders))
                        },
                        failure = { associationError ->
                            AccountRecoveryLog.d("Association failed")
                            val mapped = AccountAssociationError.InternalError(associationError.message)
                            recordAssociationFailure(provider, mapped, persistedAccount.id)
                            completion(Failure(mapped))
                        },
                        reconciled = { providerValues ->
                            associatedProviders = providerValues
                        },
                    )
                },
            )
        }
    }

    /**
     * Loads the current account's provider associations, answering the
     * provider values together with the reconciled associations. Both load
     * verbs project their answers from this one load.
     */
    private fun loadAssociatedProviderValues(
        completion: (
            Outcome<List<ProviderTypeValue>, ProviderAssociationLoadError>,
            List<AssociatedProvider>,
        ) -> Unit,
    ) {
        // Without a current account the failure carries an empty reconciled list and the
        // controller is not called.
        val account = authentication.loadCurrentAccount()
        if (null == account) {
            return completion(
                Failure(
                    ProviderAssociationLoadError(
                        "Player not Authenticated with the authentication " +
                            "service yet, you must authenticate before calling this method",
                    ),
                ),
                emptyList(),
            )
        }
        // Success hands over whatever the reconciled callback stored before it, or an empty list
        // if it stored nothing. This load passes shouldUpdateProvidersState true, unlike the
        // telemetry-only load in recover.
        var reconciledProviders: List<AssociatedProvider> = emptyList()
        // A load failure is turned into a message built from both the error's message and its
        // status code, and is paired with an empty list.
        loginController.loadAssociatedProviders(
            account = account,
            shouldUpdateProvidersState = true,
            success = { providers -> completion(Success(providers), reconciledProviders) },
            failure = { error ->
                completion(
                    Failure(
                        ProviderAssociationLoadError(
                            AccountRecoveryMessage.loadFailed(error.message, error.statusCode),
                        ),
                    ),
                    emptyList(),
                )
            },
            reconciled = { associated -> reconciledProviders = associated },
        )
    }

    /**
     * Converts an adopted account's reported providers into provider-session
     * associations, dropping the ones whose type is not known.
     */
    private fun associatedProviders(providers: List<ProviderUserInfo>): List<AssociatedProvider> =
        providers.mapNotNull { info ->
            val value = ProviderTypes.from(info.providerType)
            // One warning is logged for each unknown type. For example, a providerType that
            // ProviderTypes.from cannot resolve yields one warning and no association.
            if (value == null) {
                AccountRecoveryLog.w("Dropped an adopted provider: '${info.providerType}' names no known provider type.")
            }
            // A null value makes mapNotNull drop the entry, so the output can be shorter than the
            // input.
            value?.let { AssociatedProvider(type = it, userId = info.userId) }
        }

    /** Converts provider-session associations into the authentication service's provider infos. */
    private fun providerUserInfos(providers: List<AssociatedProvider>): List<ProviderUserInfo> =
        providers.map { provider ->
            ProviderUserInfo(ProviderTypes.toCanonicalString(provider.type), provider.userId.orEmpty())
        }

    /**
     * Converts an obtained provider credential to the provider-agnostic
     * binding credential.
     */
    private fun bindingCredential(
        credential: com.beltatia.platform.api.accountrecovery.ProviderCredential,
    ): ProviderBindingCredential =
        when (credential) {
            is BasicProviderCredential ->
                ProviderBindingCredential(
                    userId = credential.bindingUserId,
                    token = credential.bindingToken,
                )

            is GooglePlayGamesCredential ->
                ProviderBindingCredential(
                    userId = credential.bindingUserId,
                    token = credential.bindingToken,
                    kind = ProviderBindingCredential.Kind.GooglePlayGames(credential.accessToken),
                )

            // Any other credential is forwarded with its plain user id and
            // token and no kind.
            else ->
                ProviderBindingCredential(
                    userId = credential.userId,
                    token = credential.token,
                )
        }

    /**
     * Projects reported provider associations onto the provider-agnostic
     * binding shape, the provider type as its raw value.
     */
    private fun bindingAssociations(providers: List<AssociatedProvider>): List<ProviderBindingAssociation> =
        providers.map { association ->
            ProviderBindingAssociation(association.type.rawValue, association.userId)
        }

    /** The instrumented association-failure pass-through. */
    private fun recordAssociationFailure(
        provider: ProviderType,
        error: AccountAssociationError,
        persistedAccountId: String,
    ) {
        // Every association failure path goes through this one method, so the records stay
        // uniform.
        observability.recordAssociationFailure(provider, error, persistedAccountId)
    }

    /**
     * NOT_FOUND_STATUS_CODE separates "no linked account" from other lookup errors in both recover
     * and associate.
     */
    companion object {
        const val NOT_FOUND_STATUS_CODE = 404
        /**
         * This constant is used only in the log text of recover's association-load failure.
         */
        private const val PLATFORM_ACCOUNT_ERROR_TYPE_NAME = "Wildlife.Platform.Account.PlatformAccountError"

        /**
         * The when has no else branch, so it compiles only while these three cases cover every
         * AccountAssociationError. Adding a subtype means adding a code here.
         */
        fun associationErrorCode(error: AccountAssociationError): Int =
            when (error) {
                is AccountAssociationError.InternalError -> 1101
                is AccountAssociationError.LoginWithProviderFailed -> 1102
                is AccountAssociationError.ProviderAlreadyAssociatedWithAnotherAccount -> 1103
            }
    }
}
