package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.AccountAssociationError
import com.beltatia.platform.api.accountrecovery.AutoAssociationError
import com.beltatia.platform.api.accountrecovery.GooglePlayGamesRecoveryOptions
import com.beltatia.platform.api.accountrecovery.ProviderLoginError
import com.beltatia.platform.services.accountrecovery.AccountRecoveryInternal
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog
import com.beltatia.platform.services.accountrecovery.LoginControlling
import com.beltatia.platform.services.accountrecovery.ProviderBindingAssociation
import com.beltatia.platform.services.accountrecovery.ProviderType
import com.beltatia.platform.services.authentication.AuthenticationSignals
import com.beltatia.platform.api.accountrecovery.Provider
import java.util.concurrent.atomic.AtomicReference

/**
 * Handles Google Play Games provider integration for account association
 *
 * After authentication succeeds, this component checks the Google Play Games
 * provider, logs in when needed and associates the game account with it.
 *
 * Behavior:
 * 1. Checks if GPG provider is enabled
 * 2. Attempts login if not already authenticated
 * 3. Associates the account unless it is already associated
 * 4. Reports the auto association result
 *
 * @property loginController The controller for managing login processes
 */
class GooglePlayGamesAutoAssociation(
    private val loginController: LoginControlling,
    private val associate: ((Outcome<*, AccountAssociationError>) -> Unit) -> Unit,
    private val publish: (Outcome<Unit, AutoAssociationError>) -> Unit,
) : GooglePlayGamesAutoAssociationBinding {

    /**
     * Guards `authenticated` and the claim of `inFlight`, so a starting run and a stop cannot both
     * take the same pending subscription.
     */
    private val lock = Any()
    /**
     * Volatile because `finish` clears this outside the lock, often on a login or association
     * callback thread, and binding callers read it without locking.
     */
    @Volatile
    override var inFlight: Boolean = false
        private set
    /**
     * Non-null only while a subscription is pending; whichever of `stopWaiting` or
     * `stopUnlessStarted` takes the lock first clears it, exactly once.
     */
    private var authenticated: Event<Unit>? = null

    /**
     * Writes a message to the shared account-recovery diagnostic log to aid debugging.
     * @param message The message text to log.
     */
    private fun debug(message: String) = AccountRecoveryLog.d("$LOG_PREFIX $message")

    /**
     * Ends the current orchestration run, emits the terminal result, then releases the run.
     *
     * Publishing happens before [inFlight] is cleared.
     * @param outcome Flow outcome to bridge to the binding layer.
     */
    private fun finish(outcome: Outcome<Unit, AutoAssociationError>) {
        // `publish` runs before the flag clears, so a caller that sees `inFlight` false already
        // has the result.
        try {
            publish(outcome)
        } finally {
            // In `finally` so a throwing `publish` still releases the run.
            inFlight = false
        }
    }

    /**
     * Runs the full auto-association flow after authentication.
     *
     * The flow stops authentication waiting first, validates that Google Play Games is enabled,
     * logs in when needed, and then either performs association or immediately reports a valid
     * existing association.
     */
    internal fun handleGooglePlayGamesAutoAssociation() {
        // Repeated signals, or a signal after `dispose` or `stopUnlessStarted`, find no pending
        // subscription and do nothing.
        if (!stopWaiting(claimInFlight = true)) {
            return
        }

        // A disabled provider is reported as a login failure with `NotAvailable`, not as success.
        if (!loginController.isEnabled(ProviderType.GOOGLE_PLAY_GAMES)) {
            val message = "$PROVIDER_NOT_ENABLED"
            debug("$message, skipping auto association")
            finish(
                Outcome.Failure(
                    AutoAssociationError.LoginFailed(
                        "$PROVIDER_NOT_ENABLED",
                        ProviderLoginError.NotAvailable(message)
                    )
                )
            )
            // `finish` does not stop the flow; without this return, login would still be
            // attempted.
            return
        }

        if (loginController.isLoggedIn(ProviderType.GOOGLE_PLAY_GAMES)) {
            debug("User is already logged in to Google Play Games, attempting account association")
            tryGooglePlayGamesAccountAssociation()
        } else {
            debug("User is not logged in to Google Play Games, attempting auto association")
            // The callback may arrive later on another thread; `inFlight` stays true until it
            // finishes.
            loginController.login(ProviderType.GOOGLE_PLAY_GAMES) { outcome ->
                when (outcome) {
                    is Outcome.Success -> {
                        AccountRecoveryLog.i("$LOG_PREFIX Google Play Games auto association successful")
                        tryGooglePlayGamesAccountAssociation()
                    }
                    is Outcome.Failure -> {
                        debug("$LOGIN_FAILED: Wildlife.Platform.Account.PlatformAccountError")
                        finish(
                            Outcome.Failure(
                                AutoAssociationError.LoginFailed(
                                    "$LOGIN_FAILED",
                                    outcome.error
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Stops receiving authentication signals and optionally claims the one orchestration run.
     *
     * Terminal callers dispose the subscription without claiming work; only the start path claims
     * [inFlight].
     * @param claimInFlight True only when this call starts work after successful authentication.
     * @return True if a subscription was still pending.
     */
    private fun stopWaiting(claimInFlight: Boolean): Boolean {
        // Read-and-clear under the lock, so two concurrent callers cannot both unsubscribe or both
        // claim.
        val subscription = synchronized(lock) {
            val active = authenticated
            authenticated = null
            if (active != null && claimInFlight) {
                // Set in the same lock that clears `authenticated`, so `stopUnlessStarted` sees
                // either a pending subscription or a running flow, never neither.
                inFlight = true
            }
            active
        }
        // Unsubscribed outside the lock, so no event code runs while the lock is held.
        subscription?.unsubscribe(this) ?: return false
        return true
    }

    /**
     * Attempts to associate Google Play Games account with the existing game account
     *
     * First checks if an account association already exists. If not, requests the
     * association through [associate].
     */
    private fun tryGooglePlayGamesAccountAssociation() {
        // An existing association skips `associate`, so in the `make` wiring `reconciled` stays
        // null even though success is reported.
        if (loginController.isAssociated(ProviderType.GOOGLE_PLAY_GAMES)) {
            debug("Account is already associated with Google Play Games, auto association complete")
            finish(Outcome.Success(Unit))
        } else {
            associate { associationOutcome ->
                when (associationOutcome) {
                    is Outcome.Success -> {
                        AccountRecoveryLog.i(
                            "$LOG_PREFIX Successfully associated account with Google Play Games during auto association"
                        )
                        finish(Outcome.Success(Unit))
                    }
                    is Outcome.Failure -> {
                        val error = associationOutcome.error
                        debug("$ASSOCIATION_FAILED during auto association: ${error.message}")
                        if (error is AccountAssociationError.ProviderAlreadyAssociatedWithAnotherAccount) {
                            debug("Google Play Games is associated with another account (${error.alreadyAssociatedAccountId}). Consider recovering it.")
                        }
                        finish(
                            Outcome.Failure(
                                AutoAssociationError.AssociationFailed(
                                    "$ASSOCIATION_FAILED",
                                    error
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /** Cancels the pending authentication wait. */
    fun dispose() {
        // Never claims `inFlight`, so a run already claimed continues and still publishes.
        stopWaiting(claimInFlight = false)
    }

    /** The provider bindings reconciled by this auto-association, or null before a success. */
    private val reconciled = AtomicReference<List<ProviderBindingAssociation>?>(null)

    /** The provider bindings reconciled by the last successful auto-association, or null before it succeeds. */
    override fun readAssociatedProviders(): List<ProviderBindingAssociation>? = reconciled.get()

    /**
     * Subscribes to ongoing authentication that begins auto-association after success.
     * @param authentication Authentication result signals to await.
     */
    fun start(authentication: AuthenticationSignals) {
        val event = authentication.authenticated
        // Stored before subscribing, so a signal delivered during `subscribe` finds the
        // subscription pending.
        synchronized(lock) { authenticated = event }
        event.subscribe(this) { handler, _ ->
            handler.handleGooglePlayGamesAutoAssociation()
        }
    }

    /**
     * Stops waiting for authentication.
     *
     * The pending subscription and the run flag are read under [lock].
     * @return Whether a run is already in flight.
     */
    override fun stopUnlessStarted(): Boolean {
        // Both values are read in one locked step, so the result matches the subscription that was
        // cleared.
        val (event, running) = synchronized(lock) {
            val active = authenticated to inFlight
            authenticated = null
            active
        }
        event?.unsubscribe(this)
        // True means a claimed run will still publish a result. False means this subscription will
        // not start one.
        return running
    }

    companion object {
        /**
         * Creates a Google Play Games auto-association handler
         * @param loginController The controller for managing login processes
         * @param service The service that performs the account association
         * @param options Options holding the auto association completion callback
         * @return A new GooglePlayGamesAutoAssociation instance
         */
        fun make(
            loginController: LoginControlling,
            service: AccountRecoveryInternal,
            options: GooglePlayGamesRecoveryOptions
        ): GooglePlayGamesAutoAssociation {
            val onCompleted = options.onAutoAssociationCompleted
            // `lateinit` because `associate` needs the instance it is passed to; it is assigned
            // before `make` returns.
            lateinit var autoAssociation: GooglePlayGamesAutoAssociation
            val created = GooglePlayGamesAutoAssociation(
                loginController = loginController,
                associate = { done ->
                    service.associateAccountForBinding(Provider.GooglePlayGames) { result ->
                        when (result) {
                            is Outcome.Success -> {
                                // Set before `done`, so bindings are visible before the result is
                                // published and before `inFlight` clears.
                                autoAssociation.reconciled.set(result.value.toList())
                                done(Outcome.Success(Unit))
                            }
                            is Outcome.Failure -> done(result)
                        }
                    }
                },
                publish = { outcome ->
                    try {
                        // A null callback drops the result. A thrown exception is logged, not
                        // rethrown into the association callback.
                        onCompleted?.invoke(outcome)
                    } catch (error: Exception) {
                        AccountRecoveryLog.w("$LOG_PREFIX The Google Play Games auto association callback failed.", error)
                    }
                },
            )

            autoAssociation = created
            return created
        }

        /** Debug log prefix for Google Play Games auto association */
        const val LOG_PREFIX = "[AccountManager]"

        /** Error message for provider not enabled */
        const val PROVIDER_NOT_ENABLED = "Google Play Games provider is not enabled"

        /** Error message for login failure */
        const val LOGIN_FAILED = "Google Play Games auto association failed"

        /** Error message for association failure */
        const val ASSOCIATION_FAILED = "Failed to associate account with Google Play Games"

    }
}
