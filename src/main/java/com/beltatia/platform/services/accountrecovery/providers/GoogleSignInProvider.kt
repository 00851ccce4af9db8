package com.beltatia.platform.services.accountrecovery.providers

import android.app.Activity
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.BasicProviderCredential
import com.beltatia.platform.api.accountrecovery.basicCredential
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog
import com.beltatia.platform.services.accountrecovery.LoginProviderFailure
import com.beltatia.platform.services.accountrecovery.LoginProviding
import com.beltatia.platform.services.accountrecovery.ProviderSession
import com.beltatia.platform.services.accountrecovery.ProviderType
import com.beltatia.platform.services.accountrecovery.ProviderTypes
import com.beltatia.platform.utilities.jwt.JwtHelper
import com.beltatia.platform.utilities.jwt.JwtReading
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Native Google Sign-In login provider for account recovery.
 *
 * It talks to the Google Sign-In SDK only through [client] and delivers every
 * sign-in / sign-out result at most once.
 */
class GoogleSignInProvider internal constructor(
    /**
     * The Google Sign-In client, or null when Google Sign-In is not available;
     * `login` then fails with "Bridge not initialized".
     */
    private val client: GoogleSignInClient?,
    /**
     * Resolver for the current foreground Activity, which [GoogleSignInClient.signIn]
     * is launched from. Returns null when no Activity is available; `login` then fails
     * with "Activity not available".
     */
    private val currentActivity: () -> Activity?,
    /**
     * JWT reader used to derive the account id from the sign-in ID token and to check
     * whether a cached token is still valid.
     */
    private val jwt: JwtHelper = JwtHelper(),
) : LoginProviding<BasicProviderCredential> {

    override val type: ProviderType = ProviderType.SIGN_IN_WITH_GOOGLE

    override val providerName: String = ProviderTypes.toCanonicalString(type)

    override val isEnabled: Boolean = true

    @Volatile
    override var isAssociated: Boolean = false

    /** Cached credential of the signed-in account. */
    private var playerInfo: BasicProviderCredential? = null

    /** Blocks redundant sign-in requests while awaiting the client response. */
    private var waitingLogin: Boolean = false

    /** Guards all mutable state in this instance. */
    private val lock: Any = Any()

    init {
        debug("Google Sign-In native bridge initialized successfully")
    }

    override val isWaitingLoginResponse: Boolean get() = synchronized(lock) { waitingLogin }

    /**
     * The current session's (userId, token) pair, or null when not logged in.
     */
    override val loggedInSession: ProviderSession? get() =
        if (this.client == null || !isLoggedIn(this.client)) null
        else synchronized(lock) { playerInfo }?.let { ProviderSession(it.userId, it.token) }

    override fun cachedCredential(token: String, userId: String?): BasicProviderCredential =
        basicCredential(userId, token)

    override val userId: String? get() = synchronized(lock) { playerInfo?.userId }

    override val token: String? get() = synchronized(lock) { playerInfo?.token }

    override val isLoggedIn: Boolean get() {
        // Copied to a local so the null check smart-casts.
        val client = this.client
        return if (client != null) isLoggedIn(client) else false
    }

    /**
     * Log in with native Google Sign-In.
     *
     * A login already in progress is refused. A cached session whose token is still
     * valid is reused; a stale one is signed out before a fresh sign-in starts.
     */
    override fun login(completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit) {
        // Already waiting for a login response.
        if (this.isWaitingLoginResponse) {
            // Leaves waitingLogin untouched, so the running login keeps its slot.
            refuseLoginInProgress(completion)
            return
        }

        // Already logged in: reuse the cached session while its token is valid.
        if (this.isLoggedIn) {
            val cached = synchronized(lock) { playerInfo }
            // A failed validity check is logged, but its value is still used.
            if (cached != null && read(jwt.isTokenStillValid(cached.token))) {
                debug("Reusing cached Google Sign-In session")
                completion(Outcome.Success(cached))
                return
            }
            debug("Cached Google Sign-In session is stale, signing out before refresh")
            // The sign-out is not awaited, and playerInfo is cleared only when its success
            // callback runs, so the fresh sign-in may start first.
            logOut()
        }

        // Claim the login slot; another caller may have taken it in the meantime.
        val started = synchronized(lock) {
            // Re-checked under the lock because the first check released it, so two concurrent
            // callers could both pass it; only one sets the flag.
            if (waitingLogin) {
                false
            } else {
                waitingLogin = true
                true
            }
        }
        if (!started) {
            refuseLoginInProgress(completion)
            return
        }

        debug("Starting Google Sign-In process")
        signIn(completion)
    }

    /**
     * Log the member out. Returns true when a sign-out was started, false when not signed in.
     */
    override fun logOut(): Boolean {
        val client = this.client
        if (client != null && isLoggedIn(client)) {
            debug("Signing out from Google Sign-In")
            // Guarded so at most one sign-out result is handled.
            val done = AtomicBoolean(false)
            try {
                client.signOut(
                    onSuccess = {
                        if (done.compareAndSet(false, true)) {
                            delivering {
                                // Only a successful sign-out drops the cached credential; after a
                                // failure isLoggedIn can stay true.
                                synchronized(lock) { playerInfo = null }
                                debug("Google Sign-In logout successful")
                            }
                        }
                    },
                    onFailure = { message ->
                        if (done.compareAndSet(false, true)) {
                            delivering {
                                AccountRecoveryLog.e("[GoogleSignIn] Google Sign-In logout failed: $message")
                            }
                        }
                    },
                )
            } catch (e: Exception) {
                // signOut may throw after a callback already ran; the flag keeps that from logging
                // a second result.
                if (done.compareAndSet(false, true)) {
                    AccountRecoveryLog.e("[GoogleSignIn] Google Sign-In logout failed: Sign-out failed: ${e.message}", e)
                }
            }
            // True means a sign-out was attempted, not that it succeeded; the outcome is only
            // logged.
            return true
        }

        AccountRecoveryLog.w("[GoogleSignIn] Cannot logout: not signed in")
        return false
    }

    // ── Private ────────────────────────────────────────────────────────────

    /**
     * Launch the interactive sign-in via the client. The login result is delivered
     * exactly once.
     */
    private fun signIn(completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit) {
        val client = this.client ?: run {
            // fail clears waitingLogin, so any exit after the slot is claimed must end in succeed
            // or fail; otherwise every later login is refused.
            fail("Bridge not initialized", completion)
            return
        }

        // Guarded so the client's success and failure callbacks deliver the result at most once.
        val done = AtomicBoolean(false)

        val activity = currentActivity()
        if (activity == null) {
            AccountRecoveryLog.e("[GoogleSignIn] Activity not available for credential request")
            if (done.compareAndSet(false, true)) {
                delivering { fail("Activity not available", completion) }
            }
            return
        }

        try {
            client.signIn(
                activity = activity,
                onSuccess = { googleId, idToken ->
                    if (done.compareAndSet(false, true)) {
                        delivering { succeed(googleId = googleId, idToken = idToken, completion = completion) }
                    }
                },
                onFailure = { error ->
                    if (done.compareAndSet(false, true)) {
                        delivering { fail(error, completion) }
                    }
                },
            )
        } catch (e: Exception) {
            AccountRecoveryLog.e("[GoogleSignIn] Failed to start Google Sign-In", e)
            // The client may throw after already invoking a callback; the guard then keeps the
            // completion from running twice.
            if (done.compareAndSet(false, true)) {
                delivering { fail("Failed to start Google Sign-In: ${e.message}", completion) }
            }
        }
    }

    /**
     * Success callback: derives the account id from the ID token's subject claim,
     * caches the credential and delivers it.
     */
    private fun succeed(
        googleId: String,
        idToken: String,
        completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit,
    ) {
        // read logs a failed subject lookup but still uses the reading's value, so a credential is
        // always built.
        val credential = BasicProviderCredential(userId = read(jwt.subjectClaim(idToken, googleId)), token = idToken)
        // Both fields change in one locked step, so nobody sees the login slot free while the old
        // credential is still cached.
        synchronized(lock) {
            playerInfo = credential
            waitingLogin = false
        }
        debug("Google Sign-In successful for user ID: ${credential.userId}")
        // Called outside the lock, so the completion can call back into this provider without
        // blocking on it.
        completion(Outcome.Success(credential))
    }

    /**
     * Failure path: clears the waiting flag, logs and delivers the failure.
     */
    private fun fail(error: String, completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit) {
        // Cleared before the completion runs, so a completion that retries login gets the slot.
        synchronized(lock) { waitingLogin = false }
        AccountRecoveryLog.e("[GoogleSignIn] Google Sign-In failed: $error")
        completion(Outcome.Failure(LoginProviderFailure(error)))
    }

    private fun refuseLoginInProgress(completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit) {
        AccountRecoveryLog.w("[GoogleSignIn] Login already in progress")
        completion(Outcome.Failure(LoginProviderFailure("Login already in progress")))
    }

    /**
     * Signed in with the client AND a cached credential exists. A failing status
     * check counts as not signed in.
     */
    private fun isLoggedIn(client: GoogleSignInClient): Boolean {
        val signedIn = try {
            client.isSignedIn
        } catch (e: Exception) {
            AccountRecoveryLog.e("[GoogleSignIn] Failed to check sign-in status: ${e.message}", e)
            false
        }
        // Both must hold: the client may report signed in while nothing is cached here, which
        // counts as logged out.
        return signedIn && synchronized(lock) { playerInfo != null }
    }

    /** Returns the reading's value, logging its failure if there is one. */
    private fun <T> read(reading: JwtReading<out T>): T {
        reading.failure?.let { AccountRecoveryLog.e("[GoogleSignIn] ${it.message}", it.cause) }
        return reading.value
    }

    private fun debug(message: String) {
        AccountRecoveryLog.d("[GoogleSignIn] $message")
    }

    /**
     * Deliver a callback, logging instead of propagating an exception it throws.
     */
    private inline fun delivering(deliver: () -> Unit) {
        // Only Exception is caught; Errors thrown by a callback still propagate.
        try {
            deliver()
        } catch (e: Exception) {
            AccountRecoveryLog.e("[GoogleSignIn] Google Sign-In callback failed", e)
        }
    }

    companion object {
        /**
         * The same texts are passed as literals to fail and refuseLoginInProgress; change both
         * together.
         */
        const val BRIDGE_NOT_INITIALIZED = "Bridge not initialized"
        const val LOGIN_IN_PROGRESS = "Login already in progress"
        const val ACTIVITY_NOT_AVAILABLE = "Activity not available"
        const val LOG_PREFIX = "[GoogleSignIn]"
    }
}
