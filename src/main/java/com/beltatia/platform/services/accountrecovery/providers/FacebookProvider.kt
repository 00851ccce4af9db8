/*
 * Provides Facebook login for account recovery by turning the SDK session and login outcomes into
 * BasicProviderCredential results. login first reuses an active SDK session. Otherwise it sets
 * waitingLogin, checks the SDK and the current Activity, and hands off to the client, whose
 * callback goes through handleLogin into loginResultCompletion. playerInfo caches the last
 * credential and backs token, userId and loggedInSession. It and waitingLogin are shared across
 * threads under one lock, and every path through handleLogin clears waitingLogin before the
 * completion is answered.
 */
package com.beltatia.platform.services.accountrecovery.providers

import android.app.Activity
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.BasicProviderCredential
import com.beltatia.platform.api.accountrecovery.basicCredential
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog
import com.beltatia.platform.services.accountrecovery.AccountRecoveryMessage
import com.beltatia.platform.services.accountrecovery.LoginProviderFailure
import com.beltatia.platform.services.accountrecovery.LoginProviding
import com.beltatia.platform.services.accountrecovery.ProviderSession
import com.beltatia.platform.services.accountrecovery.ProviderType
import com.beltatia.platform.services.accountrecovery.ProviderTypes
import java.util.concurrent.atomic.AtomicBoolean

/**
 * currentActivity is called on each login attempt, so the Activity used is whichever one is
 * current at that moment.
 */
internal class FacebookProvider(
    private val client: FacebookLoginClient,
    permissions: List<String>?,
    private val currentActivity: () -> Activity?,
) : LoginProviding<BasicProviderCredential> {

    override val type = ProviderType.FACEBOOK
    override val providerName = ProviderTypes.toCanonicalString(type)
    override val isEnabled = true
    /**
     * A null list becomes DEFAULT_PERMISSIONS, and a list without public_profile gets it appended,
     * so ["email"] becomes ["email", "public_profile"].
     */
    val permissions = normalize(permissions)

    // Guards playerInfo and waitingLogin.
    private val lock = Any()
    private var playerInfo: BasicProviderCredential? = null
    @Volatile override var isAssociated: Boolean = false
    private var waitingLogin: Boolean = false

    /**
     * Property initializers run in declaration order, so lock and playerInfo already exist here.
     * This fills the cache from a session that is already active when the provider is built.
     */
    init {
        updateLoginStatus()
    }

    override val isWaitingLoginResponse: Boolean get() = synchronized(lock) { waitingLogin }

    override val token: String? get() = synchronized(lock) { playerInfo?.bindingToken }

    override val userId: String? get() = synchronized(lock) { playerInfo?.bindingUserId }

    override fun cachedCredential(token: String, userId: String?): BasicProviderCredential =
        basicCredential(userId, token)

    /**
     * Login state comes from the live SDK session, but the ids come from the cache, so this can
     * return a session with null ids if no credential has been cached yet.
     */
    override val loggedInSession: ProviderSession? get() =
        if (isLoggedIn) {
            val info = synchronized(lock) { playerInfo }
            ProviderSession(info?.bindingUserId, info?.bindingToken)
        } else {
            null
        }

    override val isLoggedIn: Boolean get() = client.currentSession.isLoggedIn

    /**
     * Reports success even when the SDK call throws, because the exception is only logged.
     */
    override fun logOut(): Boolean {
        try {
            client.logOut()
        } catch (error: Exception) {
            AccountRecoveryLog.e("$LOG_PREFIX The Facebook logout failed.", error)
        }
        return true
    }

    private fun failure(reason: String): Outcome<BasicProviderCredential, LoginProviderFailure> =
        Outcome.Failure(LoginProviderFailure(reason))

    // Runs a login answer so that a failing completion does not escape into the login callback.
    private inline fun delivering(answer: () -> Unit) {
        try {
            answer()
        } catch (error: Exception) {
            AccountRecoveryLog.e("$LOG_PREFIX The Facebook login callback failed.", error)
        }
    }

    fun handleLogin(
        outcome: FacebookLoginOutcome,
        completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit,
    ) {
        synchronized(lock) { waitingLogin = false }
        val failureReason = (outcome as? FacebookLoginOutcome.Failed)?.reason
        if (failureReason != null) {
            if (failureReason.isNotEmpty()) {
                AccountRecoveryLog.e("$LOG_PREFIX ${AccountRecoveryMessage.facebookLoginErrorLine(failureReason)}")
                completion(failure(failureReason))
                return
            }
            // A Failed outcome with an empty reason is treated like a completed login with no
            // values. It falls back to the current SDK session, so with an active session it still
            // ends in Success.
            return loginResultCompletion(
                accessTokenUserId = null,
                accessToken = null,
                completion = completion,
            )
        }
        when (outcome) {
            is FacebookLoginOutcome.Completed -> loginResultCompletion(
                accessTokenUserId = outcome.accessTokenUserId,
                accessToken = outcome.accessToken,
                completion = completion,
            )
            FacebookLoginOutcome.Cancelled -> {
                // Answer the completion with a reason instead of leaving it pending
                AccountRecoveryLog.d("$LOG_PREFIX FacebookProvider: Login process was cancelled")
                completion(failure("Login process was cancelled"))
            }
            // Failed outcomes are handled above.
            is FacebookLoginOutcome.Failed -> {}
        }
    }

    /**
     * The SDK session is read only when both values are null, so Completed("42", null) fails with
     * "Token was null". The token is checked before the user ID, so when both are missing the
     * token is reported, and blank strings count as missing.
     */
    private fun loginResultCompletion(
        accessTokenUserId: String?,
        accessToken: String?,
        completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit,
    ) {
        // Without any value from the login result, fall back to the SDK's current session.
        val (resolvedUserId, resolvedToken) = if (accessTokenUserId == null && accessToken == null) {
            val session = client.currentSession
            session.accessTokenUserId to session.accessToken
        } else {
            accessTokenUserId to accessToken
        }
        if (resolvedToken.isNullOrBlank()) {
            AccountRecoveryLog.e("$LOG_PREFIX FacebookProvider: Failed to login on Facebook, token was null.")
            completion(failure("Token was null"))
        } else if (resolvedUserId.isNullOrBlank()) {
            AccountRecoveryLog.e("$LOG_PREFIX FacebookProvider: Failed to login on Facebook, UserID was null.")
            completion(failure("UserID was null"))
        } else {
            // With both values present but no active session, the completion gets a failure, and
            // waitingLogin is still cleared.
            if (client.currentSession.isLoggedIn) {
                AccountRecoveryLog.d("$LOG_PREFIX FacebookProvider: Successfully logged in to Facebook")
                val credential = basicCredential(resolvedUserId, resolvedToken)
                // The credential is cached before the completion runs, so token and userId already
                // return the new values inside it.
                synchronized(lock) { playerInfo = credential }
                completion(Outcome.Success(credential))
            } else {
                AccountRecoveryLog.e("$LOG_PREFIX FacebookProvider: Failed to login on Facebook, no active session.")
                completion(failure("No active session"))
            }
            synchronized(lock) { waitingLogin = false }
        }
    }

    /**
     * Writes only when the session is active and has a token, so otherwise the previous cached
     * credential stays. The cached user ID may still be null.
     */
    fun updateLoginStatus() {
        val session = client.currentSession
        if (session.isLoggedIn && session.accessToken != null) {
            val credential = basicCredential(session.accessTokenUserId, session.accessToken)
            synchronized(lock) { playerInfo = credential }
        }
    }

    /**
     * The fast path answers synchronously without showing any login UI and never sets
     * waitingLogin. Past it, waitingLogin is set before the precondition checks so that their
     * failures, which go through handleLogin with non-empty reasons, clear it again.
     */
    override fun login(completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit) {
        val session = client.currentSession
        if (session.isLoggedIn && session.accessToken != null) {
            val credential = basicCredential(session.accessTokenUserId, session.accessToken)
            synchronized(lock) { playerInfo = credential }
            return completion(Outcome.Success(credential))
        }
        synchronized(lock) { waitingLogin = true }

        if (!client.isSdkInitialized()) {
            return handleLogin(FacebookLoginOutcome.Failed("Facebook SDK is not initialized"), completion)
        }

        val activity = currentActivity()
        if (activity == null) {
            return handleLogin(FacebookLoginOutcome.Failed("Activity not available"), completion)
        }
        // Only the first of the login callback and a start failure answers the completion.
        val completed = AtomicBoolean(false)
        try {
            // The callback may arrive later and on another thread. delivering keeps an exception
            // thrown by the completion from propagating into the client's callback.
            client.logIn(activity, permissions) { outcome ->
                if (completed.compareAndSet(false, true)) {
                    delivering { handleLogin(outcome, completion) }
                }
            }
        } catch (error: Exception) {
            AccountRecoveryLog.e("$LOG_PREFIX The Facebook login did not start.", error)
            if (completed.compareAndSet(false, true)) {
                // A null exception message falls back to toString, so the reason is non-empty and
                // handleLogin reports it as a failure rather than reading the session.
                handleLogin(FacebookLoginOutcome.Failed(error.message ?: error.toString()), completion)
            }
        }
    }

    companion object {
        const val LOG_PREFIX = "[Facebook]"
        const val REQUIRED_PERMISSION = "public_profile"

        val DEFAULT_PERMISSIONS = listOf(REQUIRED_PERMISSION, "email", "user_friends")

        // Always keeps the required permission in the requested list.
        fun normalize(permissions: List<String>?): List<String> =
            (permissions ?: DEFAULT_PERMISSIONS).toMutableList().apply {
                if (REQUIRED_PERMISSION !in this) add(REQUIRED_PERMISSION)
            }
    }
}
