package com.beltatia.platform_unity.services.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.accountrecovery.AccountAssociationError
import com.beltatia.platform.api.accountrecovery.AccountDisassociationError
import com.beltatia.platform.api.accountrecovery.AccountRecoveryError
import com.beltatia.platform.api.accountrecovery.AutoAssociationError
import com.beltatia.platform.api.accountrecovery.Provider
import com.beltatia.platform.api.accountrecovery.ProviderAssociationLoadError
import com.beltatia.platform.api.accountrecovery.ProviderLoginError
import com.beltatia.platform.api.identification.Player
import com.beltatia.platform.services.accountrecovery.AccountRecoveryInternal
import com.beltatia.platform.services.accountrecovery.ProviderBindingAssociation
import com.beltatia.platform.services.accountrecovery.ProviderBindingCredential
import com.beltatia.platform.services.accountrecovery.ProviderTypeBindingNames
import com.beltatia.platform_unity.logging.BridgeLog
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.BridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard

/**
 * Bridges Unity's account recovery calls to the native [AccountRecoveryInternal] service.
 *
 * An asynchronous operation that answers before its call returns answers through the returned
 * JSON; a later answer goes to Unity through the `nativeOnAccountRecoveryCompleted` up-call on the
 * operation's token. Google Play Games auto-association results go to Unity through
 * [autoAssociationSink] on the followed token.
 *
 * A service the platform build left unset answers `NOT_INITIALIZED`, and a provider type the
 * shared table does not know answers `UNAVAILABLE`.
 *
 * The followed auto-associations and the up-call enablement live under one lifecycle lock; no lock
 * is held across a native hand-back.
 */
object AccountRecoveryUnityBridge {

    private val log = BridgeLog(PlatformService.ACCOUNT_RECOVERY)
    private val serializer: BridgingSerializer = GsonBridgingSerializer()

    /**
     * Replaceable inside the module; volatile so a swapped guard is seen by answers on other
     * threads.
     */
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared
    private val lifecycleLock = Any()

    /** Whether completions may be delivered to Unity; opened by [enableCallbacks], closed by [dispose]. */
    @Volatile
    private var callbacksEnabled = false

    /** The followed Google Play Games auto-associations by their Unity token. */
    private val autoAssociationFollows = linkedMapOf<Long, AutoAssociationFollow>()

    /** The tokens of the currently followed auto-associations. */
    internal val followedAutoAssociationTokens: Set<Long>
        get() = synchronized(lifecycleLock) {
            // A copy, so callers never iterate the live map outside the lock.
            autoAssociationFollows.keys.toSet()
        }

    /**
     * The service is looked up again on each call, so a platform built after this object was
     * loaded is picked up. A service that is not an AccountRecoveryInternal counts as absent.
     */
    private val accountRecovery: AccountRecoveryInternal?
        get() = WildlifePlatformUnityBridge.platform?.accountRecovery as? AccountRecoveryInternal

    /** Checks that the platform build made an Account Recovery service. */
    @JvmStatic
    fun attach(): String =
        if (accountRecovery == null) {
            log.e("The platform build made no Account Recovery service.")
            notInitialized("attach")
        } else {
            // Attaching only checks the service exists; it does not open the up-calls, which
            // enableCallbacks does.
            serializer.serialize(BridgeResult.succeeded())
        }

    /** The provider type's user id, or an absent one. */
    @JvmStatic
    fun userId(providerType: String?): String =
        serializer.serialize(
            AccountRecoveryUserIdPayload(
                synchronous(providerType, null) { service, provider ->
                    service.userId(provider)
                },
            ),
        )

    /** Whether the provider type is associated; false when it cannot be asked. */
    @JvmStatic
    fun isAssociated(providerType: String?): Boolean =
        synchronous(providerType, false) { service, provider ->
            service.isAssociated(provider)
        }

    /** Whether the provider type is logged in; false when it cannot be asked. */
    @JvmStatic
    fun isLoggedIn(providerType: String?): Boolean =
        synchronous(providerType, false) { service, provider ->
            service.isLoggedIn(provider)
        }

    /** Whether the provider type is enabled; false when it cannot be asked. */
    @JvmStatic
    fun isEnabled(providerType: String?): Boolean =
        synchronous(providerType, false) { service, provider ->
            service.isEnabled(provider)
        }

    /** Logs the provider type out; false when it cannot be asked. */
    @JvmStatic
    fun logOut(providerType: String?): Boolean =
        synchronous(providerType, false) { service, provider ->
            service.logOut(provider)
        }

    /** Loads the associated providers; answers inline or through the up-call on [token]. */
    @JvmStatic
    fun loadAssociatedProviders(token: Long): String {
        val service = accountRecovery
            ?: return notInitialized("load the associated providers")
        // The load is not tied to a provider type, so an unknown name cannot fail it; only a
        // missing service can.
        return run(token) { answer ->
            service.loadAssociatedProvidersForBinding { outcome ->
                val payload = when (outcome) {
                    is Outcome.Success ->
                        AccountRecoveryOutcomePayload(true, providers = providersPayload(outcome.value))
                    is Outcome.Failure -> failure(loadError(outcome.error))
                }
                answer(payload)
            }
        }
    }

    /** Hands the parsed providers to the service's reconcile. */
    @JvmStatic
    fun reconcileProviders(providersJson: String?): String {
        val service = accountRecovery
            ?: return notInitialized("reconcile the providers")
        val rows = providersJson?.let {
            serializer.deserialize(it, Array<AccountRecoveryAssociatedProviderPayload?>::class.java)
        }
        // A JSON null or any null row refuses the whole reconcile; the service never sees a
        // partial list.
        if (rows == null || rows.any { it == null }) {
            log.e("The providers of a reconcile do not parse; the native providers are not reconciled.")
            // A parse failure uses the same UNAVAILABLE code as an unknown provider type.
            return serializer.serialize(
                BridgeResult.failed<Unit>(
                    "UNAVAILABLE",
                    "The providers of the reconcile do not parse.",
                ),
            )
        }
        // Rows are handed on as they parsed, with the provider type and user id not checked
        // against the shared table.
        service.reconcileProvidersForBinding(
            rows.filterNotNull().map { ProviderBindingAssociation(it.providerType, it.userId) },
        )
        return serializer.serialize(BridgeResult.succeeded())
    }

    /** Logs in with the provider type; answers with its credential. */
    @JvmStatic
    fun login(providerType: String?, token: Long): String =
        start(token, providerType) { service, provider, answer ->
            service.loginForBinding(provider) { outcome ->
                val payload = when (outcome) {
                    is Outcome.Success ->
                        AccountRecoveryOutcomePayload(true, credentialPayload(outcome.value))
                    is Outcome.Failure -> failure(loginError(outcome.error))
                }
                answer(payload)
            }
        }

    /** Associates the account with the provider type; answers with the associated providers. */
    @JvmStatic
    fun associateAccount(providerType: String?, token: Long): String =
        start(token, providerType) { service, provider, answer ->
            service.associateAccountForBinding(provider) { outcome ->
                val payload = when (outcome) {
                    is Outcome.Success ->
                        AccountRecoveryOutcomePayload(true, providers = providersPayload(outcome.value))
                    is Outcome.Failure -> failure(associationError(outcome.error))
                }
                answer(payload)
            }
        }

    /** Disassociates the account from the provider type. */
    @JvmStatic
    fun disassociateAccount(providerType: String?, token: Long): String =
        start(token, providerType) { service, provider, answer ->
            service.disassociateAccount(provider) { outcome ->
                val payload = when (outcome) {
                    is Outcome.Success -> AccountRecoveryOutcomePayload(true)
                    is Outcome.Failure -> failure(disassociationError(outcome.error))
                }
                answer(payload)
            }
        }

    /** Recovers the account associated with the provider type. */
    @JvmStatic
    fun recoverAccount(providerType: String?, token: Long): String =
        start(token, providerType) { service, provider, answer ->
            service.recoverAccount(provider) { outcome: Outcome<Player, AccountRecoveryError> ->
                val payload = when (outcome) {
                    is Outcome.Success -> AccountRecoveryOutcomePayload(true)
                    is Outcome.Failure -> failure(recoveryError(outcome.error))
                }
                answer(payload)
            }
        }

    /**
     * Opens the up-calls and follows the Google Play Games auto-association on
     * [autoAssociationToken]; follows whose callback is not in flight are ended.
     */
    @JvmStatic
    fun enableCallbacks(autoAssociationToken: Long) {
        val callback = WildlifePlatformUnityBridge.googlePlayGamesAutoAssociation
        val follow = callback?.let { AutoAssociationFollow(it, autoAssociationToken) }
        val staleFollows: List<AutoAssociationFollow>
        // All map changes and the enablement flag are made under the lock, but stale follows are
        // ended and the new follow subscribed only after it is released, so no lock is held while
        // native code runs.
        synchronized(lifecycleLock) {
            callbacksEnabled = true
            // Stale follows are picked before the token's own entry is dropped. An earlier follow
            // on the same token that is not in flight is therefore ended too. One that is in
            // flight leaves the map but is left to finish.
            staleFollows = autoAssociationFollows.values.filter { !it.callback.inFlight }
            autoAssociationFollows.remove(autoAssociationToken)
            // The two-argument remove drops an entry only while it still maps to that same follow.
            staleFollows.forEach { autoAssociationFollows.remove(it.token, it) }
            if (follow != null) autoAssociationFollows[autoAssociationToken] = follow
        }
        staleFollows.forEach(AutoAssociationFollow::end)
        if (callback == null || follow == null) return
        callback.subscribe(follow) { _, outcome -> emitAutoAssociation(follow, outcome) }
        // The follow can be ended before or during subscribe, for example by a concurrent dispose
        // or by an answer delivered during subscribe. In that case it is unsubscribed here so the
        // callback does not keep holding it.
        if (follow.isEnded) callback.unsubscribe(follow)
    }

    /** Closes the up-calls and stops following [autoAssociationToken]; answers whether that follow ended. */
    @JvmStatic
    fun dispose(autoAssociationToken: Long): String {
        val consumed: AutoAssociationFollow?
        synchronized(lifecycleLock) {
            callbacksEnabled = false
            consumed = autoAssociationFollows.remove(autoAssociationToken)
        }
        // The follow is ended here only when stopUnlessStarted answers false. A follow that was
        // never on this token leaves nothing to stop.
        if (consumed != null && !consumed.callback.stopUnlessStarted()) consumed.end()
        // Answers false when no follow was on the token.
        return serializer.serialize(
            BridgeResult.succeeded(AccountRecoveryDisposePayload(consumed?.isEnded ?: false)),
        )
    }

    /** Hands a followed auto-association's outcome to Unity once, then stops following it. */
    private fun emitAutoAssociation(
        follow: AutoAssociationFollow,
        outcome: Outcome<Unit, AutoAssociationError>,
    ) {
        // An answer for a follow that does not accept it is dropped. This is the only gate on this
        // path; it does not check callbacksEnabled.
        if (!follow.answer()) {
            log.w("A Google Play Games auto-association answered after the bridge stopped following its service; dropping the answer.")
            return
        }
        synchronized(lifecycleLock) {
            // The two-argument remove keeps a newer follow that a later enableCallbacks put on the
            // same token.
            autoAssociationFollows.remove(follow.token, follow)
        }
        // Unsubscribing happens outside the lock, like every other call into the callback.
        follow.callback.unsubscribe(follow)
        // On success readAssociatedProviders may answer null, which leaves the providers absent in
        // the payload.
        val payloadJson = serializer.serialize(autoAssociationPayload(outcome, follow.callback))
        if (!callbackGuard.runIfEngineAlive { autoAssociationSink(follow.token, payloadJson) }) {
            log.d("A Google Play Games auto-association answered after the player quit; dropping the answer.")
        }
    }

    /** Hands a Google Play Games auto-association result to Unity. */
    private external fun nativeOnGooglePlayGamesAutoAssociationCompleted(token: Long, resultJson: String)

    /** Receives each auto-association result that goes to Unity; replaceable inside the module. */
    internal var autoAssociationSink: (Long, String) -> Unit = { autoAssociationToken, resultJson ->
        nativeOnGooglePlayGamesAutoAssociationCompleted(autoAssociationToken, resultJson)
    }

    /** The service's served provider types as their binding names. */
    @JvmStatic
    fun readServedProviderTypes(): String {
        val service = accountRecovery
            ?: return notInitialized("read the served provider types")
        return serializer.serialize(
            BridgeResult.succeeded(
                AccountRecoveryServedTypesPayload(
                    service.servedProviders.map(ProviderTypeBindingNames::nameOf),
                ),
            ),
        )
    }

    /** Hands an operation's completion to Unity. */
    private external fun nativeOnAccountRecoveryCompleted(token: Long, resultJson: String)

    /** Decides whether an answer goes out as the return value, through the up-call, or is dropped as repeated. */
    internal class AnswerGate {
        private val lock = Any()
        private var answered = false
        private var returned = false
        private var inlinePayload: AccountRecoveryOutcomePayload? = null

        enum class Channel { UpCall, ReturnValue, Repeated }

        /** First answer wins; hands the payload exactly once, whichever side it is on. */
        fun accept(payload: AccountRecoveryOutcomePayload): Channel = synchronized(lock) {
            // Only the first answer is handed on. If it arrives before close, it is kept as the
            // return value. If it arrives after close, it goes through the up-call and is not
            // stored. Every later answer is Repeated.
            when {
                answered -> Channel.Repeated
                returned -> { answered = true; Channel.UpCall }
                else -> { answered = true; inlinePayload = payload; Channel.ReturnValue }
            }
        }

        /** Marks the call returned; answers the payload that arrived before, if any. */
        fun close(): AccountRecoveryOutcomePayload? = synchronized(lock) {
            // After this point every first answer takes the up-call path.
            returned = true
            inlinePayload
        }
    }

    private fun providersPayload(providers: List<ProviderBindingAssociation>): List<AccountRecoveryAssociatedProviderPayload> =
        providers.map { AccountRecoveryAssociatedProviderPayload(it.providerType, it.userId) }

    private fun credentialPayload(credential: ProviderBindingCredential) =
        AccountRecoveryCredentialPayload(
            credential.userId,
            credential.token,
            (credential.kind as? ProviderBindingCredential.Kind.GooglePlayGames)?.accessToken,
            when (credential.kind) {
                ProviderBindingCredential.Kind.Basic -> null
                is ProviderBindingCredential.Kind.GooglePlayGames -> "googlePlayGames"
            },
        )

    /**
     * Failures are still completed answers, built with true; only the error field marks them
     * failed.
     */
    private fun failure(error: AccountRecoveryErrorPayload) = AccountRecoveryOutcomePayload(true, error = error)

    private fun loginError(error: ProviderLoginError): AccountRecoveryErrorPayload {
        val tag = when (error) {
            is ProviderLoginError.ProviderNotFound -> "ProviderNotFound"
            is ProviderLoginError.NotAvailable -> "NotAvailable"
            is ProviderLoginError.FailedToLogin -> "FailedToLogin"
        }
        // Only login errors carry a real status code; every other error payload uses 0.
        return AccountRecoveryErrorPayload(tag, error.statusCode, error.message)
    }

    /**
     * All load failures map to InternalError with status 0, whatever the error's kind.
     */
    private fun loadError(error: ProviderAssociationLoadError) =
        AccountRecoveryErrorPayload("InternalError", 0, error.message)

    private fun associationError(error: AccountAssociationError): AccountRecoveryErrorPayload =
        when (error) {
            is AccountAssociationError.LoginWithProviderFailed ->
                AccountRecoveryErrorPayload("LoginWithProviderFailed", 0, error.message)
            is AccountAssociationError.ProviderAlreadyAssociatedWithAnotherAccount ->
                AccountRecoveryErrorPayload(
                    "ProviderAlreadyAssociatedWithAnotherAccount",
                    0,
                    error.message,
                    error.alreadyAssociatedAccountId,
                )
            is AccountAssociationError.InternalError ->
                AccountRecoveryErrorPayload("InternalError", 0, error.message)
        }

    private fun disassociationError(error: AccountDisassociationError): AccountRecoveryErrorPayload =
        when (error) {
            is AccountDisassociationError.InternalError ->
                AccountRecoveryErrorPayload("InternalError", 0, error.message)
        }

    private fun recoveryError(error: AccountRecoveryError): AccountRecoveryErrorPayload =
        when (error) {
            is AccountRecoveryError.NoAccountFound ->
                AccountRecoveryErrorPayload("NoAccountFound", 0, error.message)
            is AccountRecoveryError.LoginWithProviderFailed ->
                AccountRecoveryErrorPayload("LoginWithProviderFailed", 0, error.message)
            is AccountRecoveryError.InternalError ->
                AccountRecoveryErrorPayload("InternalError", 0, error.message)
        }

    private fun autoAssociationPayload(
        outcome: Outcome<Unit, AutoAssociationError>,
        callback: GooglePlayGamesAutoAssociationCallback,
    ): AccountRecoveryAutoAssociationPayload =
        when (outcome) {
            is Outcome.Success -> AccountRecoveryAutoAssociationPayload(
                true,
                callback.readAssociatedProviders()?.let(::providersPayload),
            )
            is Outcome.Failure -> when (val error = outcome.error) {
                is AutoAssociationError.AssociationFailed -> AccountRecoveryAutoAssociationPayload(
                    false,
                    message = error.message,
                    associationError = associationError(error.associationError),
                )
                is AutoAssociationError.LoginFailed -> AccountRecoveryAutoAssociationPayload(
                    false,
                    message = error.message,
                    loginError = loginError(error.loginError),
                )
            }
        }

    private fun notInitialized(attemptedAction: String): String =
        serializer.serialize(
            BridgeResult.failed<Unit>(
                "NOT_INITIALIZED",
                "Account Recovery is not initialized; it cannot $attemptedAction.",
            ),
        )

    /** Runs [call]; an answer before it returns is the return value, a later one goes through the up-call. */
    private fun run(token: Long, call: ((AccountRecoveryOutcomePayload) -> Unit) -> Unit): String {
        val gate = AnswerGate()
        // The answer may run on this thread before call returns, or later on any thread. The gate
        // makes both cases hand the payload exactly once.
        call { payload -> when (gate.accept(payload)) {
            AnswerGate.Channel.UpCall -> answerCompletion(token, payload)
            AnswerGate.Channel.Repeated -> log.w("An account recovery operation answered twice; dropping the second answer.")
            AnswerGate.Channel.ReturnValue -> Unit
        } }
        // When no answer came before call returned, the return value carries a payload built with
        // false and the real answer follows through the up-call. For example, a service that
        // answers inside loginForBinding returns its payload here, while one that answers later
        // returns the false payload now and calls nativeOnAccountRecoveryCompleted afterwards.
        val payload = gate.close() ?: AccountRecoveryOutcomePayload(false)
        return serializer.serialize(BridgeResult.succeeded(payload))
    }

    /** Drops the answer when the engine quit mid-operation, and never answers while the up-calls are closed. */
    private fun answerCompletion(token: Long, payload: AccountRecoveryOutcomePayload) {
        // Answers that arrive before enableCallbacks or after dispose are dropped, not queued. The
        // flag is read without the lock, so it is volatile.
        if (!callbacksEnabled) {
            log.e("An account recovery operation completed while the up-call is closed (Unity did not bind its native yet, or the bridge is disposed); dropping the answer.")
            return
        }
        val payloadJson = serializer.serialize(BridgeResult.succeeded(payload))
        // The native hand-back happens only while callbackGuard reports the engine alive.
        if (!callbackGuard.runIfEngineAlive { nativeOnAccountRecoveryCompleted(token, payloadJson) }) {
            log.d("An account recovery operation completed after the player quit; dropping the answer.")
        }
    }

    private fun start(
        token: Long,
        providerType: String?,
        call: (AccountRecoveryInternal, Provider<*>, (AccountRecoveryOutcomePayload) -> Unit) -> Unit,
    ): String {
        val service = accountRecovery
            ?: return notInitialized("run an account recovery operation")
        // Both a null name and an unknown name end here with UNAVAILABLE, before the service is
        // called.
        val provider = ProviderTypeBindingNames.providerOf(providerType)
            ?: return unknownType(providerType)
        return run(token) { answer -> call(service, provider, answer) }
    }

    private fun <T> synchronous(
        providerType: String?,
        neutral: T,
        call: (AccountRecoveryInternal, Provider<*>) -> T,
    ): T {
        // Synchronous queries never fail loudly: a missing service or an unknown type answers the
        // caller's neutral value and only logs.
        val service = accountRecovery
        if (service == null) {
            log.w("Account Recovery is not initialized; answering the neutral value.")
            return neutral
        }
        val provider = ProviderTypeBindingNames.providerOf(providerType)
        if (provider == null) {
            log.w("'$providerType' names no provider type; answering the neutral value.")
            return neutral
        }
        return call(service, provider)
    }

    private fun unknownType(providerType: String?): String =
        serializer.serialize(
            BridgeResult.failed<Unit>(
                "UNAVAILABLE",
                "'$providerType' names no provider type.",
            ),
        )
}
