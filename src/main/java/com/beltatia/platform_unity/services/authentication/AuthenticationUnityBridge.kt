/*
 * Exposes the authentication service to Unity through static entry points that return JSON
 * strings, and sends service events and late operation results back to Unity through native
 * methods. Each entry point resolves the service through the computed `authentication` property
 * and turns a missing service, an unparsable payload or a bad switch-source ordinal into a failed
 * `BridgeResult`. Operations go through `start`, where a fresh `CompletionGate` decides whether
 * the first outcome is returned inline or delivered later under the caller's token. Up-calls pass
 * only after their switch is opened by `enableCallbacks` or `enableEventCallbacks` and only while
 * `callbackGuard` reports the engine alive. `attach` must run before event forwarding can happen,
 * and `dispose` undoes it.
 */
package com.beltatia.platform_unity.services.authentication

import android.util.Log
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.WildlifePlatform
import com.beltatia.platform.api.authentication.AuthenticationError
import com.beltatia.platform.api.authentication.AuthenticationSuccess
import com.beltatia.platform.services.authentication.AccountAdoption
import com.beltatia.platform.services.authentication.AccountSwitchSource
import com.beltatia.platform.services.authentication.AuthenticationAnswerOrigin
import com.beltatia.platform.services.authentication.AuthenticationInternal
import com.beltatia.platform.services.authentication.AuthenticationStorage
import com.beltatia.platform.services.authentication.PlayerAccount
import com.beltatia.platform.services.authentication.origin
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.BridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard

object AuthenticationUnityBridge {

    private const val TAG = "AuthenticationUnityBridge"

    /**
     * Built on the account Gson of `AuthenticationStorage`, so accounts cross the bridge with that
     * Gson's configuration; every reply and every up-call payload here goes through it.
     */
    private val serializer: BridgingSerializer =
        GsonBridgingSerializer(AuthenticationStorage.accountGson)

    val authentication: AuthenticationInternal?
        get() {
            // Null in three cases: after `dispose`, when the platform bridge has no platform, or
            // when the platform's authentication is not an `AuthenticationInternal`; every entry
            // point treats null as not initialized.
            if (isReleased) return null
            return (WildlifePlatformUnityBridge.platform?.authentication as? AuthenticationInternal)
        }

    // Set by `dispose` and cleared by `attach`; while set, `authentication` resolves to null.
    @Volatile
    private var isReleased: Boolean = false

    // The guard every up-call into Unity runs through.
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    // Closed until `enableCallbacks`; completion up-calls that arrive before then are dropped.
    @Volatile
    private var callbacksEnabled: Boolean = false

    // Closed until `enableEventCallbacks`; event up-calls are dropped while it is closed.
    @Volatile
    private var nativeEventsEnabled: Boolean = false

    /**
     * The gate a single operation's completion passes through.
     *
     * The first answer is accepted: an outcome whose origin is `FROM_REQUEST` is reported as
     * [Answer.UpCall] and delivered to Unity through `answerCompletion`; any other outcome is kept
     * for `start` to return as its value and reported as [Answer.ReturnValue]. Every later answer
     * is reported as [Answer.Repeated].
     */
    internal class CompletionGate {
        enum class Answer { UpCall, ReturnValue, Repeated }

        private val lock = Any()
        /**
         * Flipped once under `lock` and never reset, so each gate accepts exactly one answer.
         */
        private var answered = false
        /**
         * Written only for outcomes whose origin is not `FROM_REQUEST`; stays null when the
         * accepted answer is an up-call.
         */
        private var inlineOutcome: Outcome<AuthenticationSuccess, AuthenticationError>? = null

        fun accept(outcome: Outcome<AuthenticationSuccess, AuthenticationError>): Answer =
            synchronized(lock) {
                if (answered) return Answer.Repeated
                answered = true
                // The origin alone picks the route, so the same outcome type can be returned
                // inline or sent up later.
                if (outcome.origin == AuthenticationAnswerOrigin.FROM_REQUEST) {
                    Answer.UpCall
                } else {
                    inlineOutcome = outcome
                    Answer.ReturnValue
                }
            }

        /** The outcome kept for an inline return, if any. */
        fun settle(): Outcome<AuthenticationSuccess, AuthenticationError>? =
            synchronized(lock) { inlineOutcome }
    }

    // -- Read accessors -------------------------------------------------------------------

    /**
     * Reads the current account, serialized with the account Gson of `AuthenticationStorage`.
     * Returns an empty string when authentication is not initialized or no account is loaded.
     */
    @JvmStatic
    fun loadCurrentAccount(): String {
        // Unlike the other entry points, this reply is a bare string, not a `BridgeResult`, so a
        // missing service and a missing account both yield "".
        val auth = authentication ?: run {
            Log.w(TAG, "Authentication is not initialized; reporting no current account.")
            return ""
        }
        val account = auth.loadCurrentAccount() ?: return ""
        return serializer.serialize(account)
    }

    /**
     * Reads the authentication status and the current account, wrapped in a success result.
     */
    @Synchronized
    @JvmStatic
    fun readState(): String {
        // `@Synchronized` on the object shares its monitor with `attach` and `dispose`, so the
        // state is never read halfway through either of them.
        val auth = authentication ?: return notInitialized("read the authentication state")

        return serializer.serialize(
            BridgeResult.succeeded(
                AuthenticationStatePayload(
                    status = auth.authenticationStatus.rawValue,
                    account = auth.account,
                )
            )
        )
    }

    // -- Account mutation -----------------------------------------------------------------

    /**
     * Replaces the service's current account with the one parsed from `accountJson`.
     */
    @JvmStatic
    fun updateCurrentAccount(accountJson: String): String {
        val auth = authentication ?: return notInitialized("update the current account")
        // A payload that does not parse returns an UNAVAILABLE failure, and the service's account
        // is left unchanged.
        val account = serializer.deserialize(accountJson, PlayerAccount::class.java)
            ?: return unreadable("the account payload of updateCurrentAccount did not parse")

        auth.updateCurrentAccount(account)
        return serializer.serialize(BridgeResult.succeeded())
    }

    // -- Failed-switch recording ----------------------------------------------------------

    /**
     * Forwards a failed account switch to the service. `source` crosses as the ordinal of an
     * `AccountSwitchSource`.
     */
    @JvmStatic
    fun recordAccountSwitchFailed(
        statusCode: Int,
        source: Int,
        newAccountId: String,
        oldAccountId: String?
    ): String {
        val auth = authentication ?: return notInitialized("record a failed account switch")
        // The ordinal is checked before the service is touched: 0 maps to the first declared
        // source, while -1 or any value at or past the entry count gives a failure reply.
        val accountSource = switchSource(source)
            ?: return unreadable("the switch-failure source $source is not an AccountSwitchSource")

        auth.recordAccountSwitchFailed(
            statusCode,
            accountSource,
            newAccountId,
            oldAccountId
        )

        return serializer.serialize(BridgeResult.succeeded())
    }

    // -- Account swap ---------------------------------------------------------------------

    /**
     * Adopts the account carried by the request. An empty old account id override is passed on
     * as null.
     */
    @JvmStatic
    fun adoptAccount(requestJson: String): String {
        val auth = authentication ?: return notInitialized("adopt an account")
        // The checks run in order (parse, account present, valid source), and the first failure
        // decides the reply.
        val request = serializer.deserialize(requestJson, AuthenticationAdoptRequestPayload::class.java)
            ?: return unreadable("the adopt request payload did not parse")
        val account = request.account
            ?: return unreadable("the adopt request payload carried no account")
        val source = switchSource(request.source)
            ?: return unreadable("the adopt request source ${request.source} is not an AccountSwitchSource")

        // For example, an override of "" reaches the service as null, while "abc" passes through
        // unchanged; a null override also stays null.
        auth.adoptAccount(
            account,
            source,
            request.oldAccountIdOverride?.takeIf { it.isNotEmpty() },
            request.associatedProviders
        )
        return serializer.serialize(BridgeResult.succeeded())
    }

    // -- Operations -----------------------------------------------------------------------

    /**
     * Delivers an outcome that arrived from the request to Unity through the completion native.
     */
    private fun answerCompletion(
        token: Long,
        outcome: Outcome<AuthenticationSuccess, AuthenticationError>
    ) {
        // Dropped while Unity has not enabled callbacks.
        if (!callbacksEnabled) {
            Log.e(
                TAG,
                "An authentication operation completed before Unity bound its natives; dropping the answer."
            )
            return
        }

        // The outcome is always wrapped in a succeeded envelope; an authentication error travels
        // inside the outcome payload, not as a failed `BridgeResult`.
        val payload = serializer.serialize(
            BridgeResult.succeeded(AuthenticationOutcomePayload.completed(outcome))
        )
        // `runIfEngineAlive` reports whether the block ran, which decides the log line below.
        val delivered = callbackGuard.runIfEngineAlive {
            nativeOnAuthenticationCompleted(token, payload)
        }

        // The guard reports false when the engine is gone; the answer is dropped.
        if (!delivered) {
            Log.d(TAG, "An authentication operation completed after the player quit; dropping the answer.")
        }
    }

    /**
     * Runs one operation against the service. An outcome the gate keeps for an inline return is
     * serialized as the result; otherwise the result reports the operation as in flight with the
     * current status, and its outcome reaches Unity later through `answerCompletion`.
     */
    private fun start(
        token: Long,
        call: (AuthenticationInternal, (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit) -> Unit
    ): String {
        // Without a service, nothing is called and no up-call will follow for this token.
        val auth = authentication ?: return notInitialized("run an authentication operation")
        // A new gate per call keeps answers of concurrent operations from being taken for repeats
        // of one another.
        val gate = CompletionGate()

        // The service may call the completion before `call` returns; a non-request outcome
        // delivered that way is kept by the gate for the check below.
        call(auth) { outcome ->
            when (gate.accept(outcome)) {
                CompletionGate.Answer.UpCall -> answerCompletion(token, outcome)
                CompletionGate.Answer.Repeated -> Log.w(
                    TAG,
                    "An authentication operation answered twice; dropping the second answer."
                )
                // Kept by the gate and returned by `start` below.
                CompletionGate.Answer.ReturnValue -> Unit
            }
        }

        // Read only after `call` returns, so an inline answer already given is returned as a
        // completed result instead of an in-flight one.
        gate.settle()?.let { outcome ->
            return serializer.serialize(
                BridgeResult.succeeded(AuthenticationOutcomePayload.completed(outcome))
            )
        }

        // Nothing was kept inline, so Unity gets the current status now, and a later
        // `FROM_REQUEST` outcome reaches it through `answerCompletion` tagged with `token`.
        return serializer.serialize(
            BridgeResult.succeeded(
                AuthenticationOutcomePayload.inFlight(auth.authenticationStatus.rawValue)
            )
        )
    }

    /**
     * The nullable id and security token are passed to the service as they are.
     */
    @JvmStatic
    fun authenticate(accountId: String?, securityToken: String?, token: Long): String =
        start(token) { auth, completion ->
            auth.authenticate(accountId, securityToken, completion)
        }

    @JvmStatic
    fun create(token: Long): String =
        start(token) { auth, completion -> auth.create(completion) }

    @JvmStatic
    fun createOrAuthenticate(token: Long): String =
        start(token) { auth, completion -> auth.createOrAuthenticate(completion) }

    @JvmStatic
    fun authenticateStoredAccount(token: Long): String =
        start(token) { auth, completion -> auth.authenticateStoredAccount(completion) }

    /**
     * Unlike `authenticate`, null arguments become empty strings before reaching the service.
     */
    @JvmStatic
    fun switchToRemoteAccount(accountId: String?, securityToken: String?, token: Long): String =
        start(token) { auth, completion ->
            auth.switchToRemoteAccount(
                accountId.orEmpty(),
                securityToken.orEmpty(),
                completion
            )
        }

    /**
     * A null account id reaches the service as an empty string.
     */
    @JvmStatic
    fun switchToLocalAccount(accountId: String?, token: Long): String =
        start(token) { auth, completion ->
            auth.switchToLocalAccount(accountId.orEmpty(), completion)
        }

    // -- Callback switches ----------------------------------------------------------------

    /**
     * Opens the completion up-calls of [answerCompletion].
     */
    @JvmStatic
    fun enableCallbacks() {
        // No shown code sets it back to false, so once opened, completion up-calls stay open, even
        // across `dispose`.
        callbacksEnabled = true
    }

    /**
     * Opens the event up-calls of [emitAccountAdopted] and [emitCurrentAccountUpdated].
     */
    @JvmStatic
    fun enableEventCallbacks() {
        // Has effect only once `attach` has subscribed the forwards; before that, no events arrive
        // here.
        nativeEventsEnabled = true
    }

    /**
     * Closes the event up-calls of account adoption and current-account publication.
     */
    @JvmStatic
    fun disableEventCallbacks() {
        nativeEventsEnabled = false
    }

    // -- Lifecycle ------------------------------------------------------------------------

    /**
     * Subscribes the event forwards to the platform's authentication service and clears the
     * released flag. Does nothing when the platform's authentication is not an
     * `AuthenticationInternal`.
     */
    @Synchronized
    internal fun attach(platform: WildlifePlatform) {
        // When the cast fails, it returns before clearing `isReleased`, so a disposed bridge stays
        // released.
        val service = platform.authentication as? AuthenticationInternal ?: return
        // Subscribing with `this` as the key is what lets `dispose` remove the same subscriptions
        // with `unsubscribe(this)`.
        subscribeToNativeEvents(service)
        isReleased = false
    }

    private fun subscribeToNativeEvents(service: AuthenticationInternal) {
        service.accountAdopted.subscribe(this) { _, adoption -> emitAccountAdopted(adoption) }
        // The status is read from the service when the event fires, not taken from the event
        // itself.
        service.currentPlayerAccountUpdated.subscribe(this) { _, account ->
            emitCurrentAccountUpdated(account, service.authenticationStatus.rawValue)
        }
    }

    /**
     * Severs this bridge from the authentication service: unsubscribes both event forwards, then
     * sets `isReleased` so the computed `authentication` returns `null`.
     */
    @Synchronized
    @JvmStatic
    fun dispose() {
        // Closed first so no event up-call goes out while the subscriptions are being removed.
        nativeEventsEnabled = false

        val auth = authentication
        // Unsubscribe while `isReleased` is still false, so `authentication` still resolves.
        auth?.accountAdopted?.unsubscribe(this)
        auth?.currentPlayerAccountUpdated?.unsubscribe(this)
        // From here on, every entry point replies not initialized until a later `attach` succeeds.
        isReleased = true
    }

    // -- Event forwarding -----------------------------------------------------------------

    private fun emitAccountAdopted(adoption: AccountAdoption) {
        // Dropped while the event up-calls are closed.
        if (!nativeEventsEnabled) return
        // Only the adopted account id and its associated providers cross; the rest of the adoption
        // is not sent.
        val payload = serializer.serialize(
            AuthenticationAdoptionPayload(adoption.accountId, adoption.associatedProviders)
        )
        val delivered = callbackGuard.runIfEngineAlive {
            nativeOnAccountAdopted(payload)
        }
        if (!delivered) {
            Log.d(TAG, "An account adoption arrived after the player quit; dropping the up-call.")
        }
    }

    private fun emitCurrentAccountUpdated(account: PlayerAccount?, status: Int) {
        if (!nativeEventsEnabled) return
        // Same payload shape as `readState`, but sent bare, without the `BridgeResult` envelope.
        val payload = serializer.serialize(AuthenticationStatePayload(status, account))
        val delivered = callbackGuard.runIfEngineAlive {
            nativeOnCurrentAccountUpdated(payload)
        }
        if (!delivered) {
            Log.d(TAG, "An account publication arrived after the player quit; dropping the up-call.")
        }
    }

    /**
     * The native side gets the token given to `start`, so it can match this result to the call
     * that began the operation.
     */
    private external fun nativeOnAuthenticationCompleted(token: Long, resultJson: String)

    private external fun nativeOnAccountAdopted(adoptionJson: String)

    private external fun nativeOnCurrentAccountUpdated(stateJson: String)

    // -- Shared envelope reply ------------------------------------------------------------

    private fun switchSource(rawValue: Int): AccountSwitchSource? {
        // `entries` follows declaration order, so the ordinals Unity sends must match that order.
        val values = AccountSwitchSource.entries
        return if (rawValue in values.indices) values[rawValue] else null
    }

    /**
     * Used for every payload problem, whether JSON that did not parse, a missing account or an
     * out-of-range source.
     */
    private fun unreadable(reason: String): String =
        serializer.serialize(
            BridgeResult.failed<Unit>(
                code = "UNAVAILABLE",
                message = "The bridge could not read a payload: $reason."
            )
        )

    /**
     * The action phrase completes the message; for example, "adopt an account" gives
     * "Authentication is not initialized; it cannot adopt an account."
     */
    private fun notInitialized(attemptedAction: String): String =
        serializer.serialize(
            BridgeResult.failed<Unit>(
                code = "NOT_INITIALIZED",
                message = "Authentication is not initialized; it cannot $attemptedAction."
            )
        )
}
