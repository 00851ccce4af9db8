package com.beltatia.platform.googleplaygames

import android.app.Activity
import android.content.Context
import com.google.android.gms.games.AuthenticationResult
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.gms.games.Player
import com.google.android.gms.games.gamessignin.AuthResponse
import com.google.android.gms.games.gamessignin.AuthScope
import com.google.android.gms.tasks.Task
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.AuthScopeName
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.PlayGamesClient
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.PlayGamesClientFactory
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.ServerSideAccess
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.SignInStatus

/**
 * [PlayGamesClient] backed by the Google Play Games Services SDK. [authenticate] signs the player
 * in and then reads the current player's id; [requestServerSideAccess] retrieves a server-side
 * auth code for the requested scopes.
 *
 * Errors are logged and surfaced as a [SignInStatus] or as no access; the raw exception is never
 * forwarded to the caller.
 *
 * Thread-safety: the authentication state ([authenticated] and [currentPlayerId]) is written from
 * the Play Services callbacks and may be read from any thread, so all access to it is guarded by
 * the monitor [lock].
 */
class PlayGamesServiceClient(context: Context) : PlayGamesClient {

    // These fields record whether the current in-memory session completed authentication.
    private var authenticated = false
    // Monitor guarding authenticated and currentPlayerId.
    private val lock = Any()
    private var currentPlayerId: String? = null

    init {
        try {
            // A failure here is only logged and the client is still built; later calls then fail
            // inside their own try blocks.
            PlayGamesSdk.initialize(context)
        } catch (e: Exception) {
            AccountRecoveryLog.e("$LOG_PREFIX Failed to initialize the Play Games SDK", e)
        }
    }

    override fun isAuthenticated(): Boolean = synchronized(lock) { authenticated }

    override fun getPlayerId(): String? = synchronized(lock) { currentPlayerId }

    override fun authenticate(
        activity: Activity,
        interactive: Boolean,
        completion: (SignInStatus) -> Unit
    ) {
        // Shortcut: if we already finished authenticating in this session, report it immediately.
        if (isAuthenticated()) {
            // On this path completion runs at once on the caller's thread; on the others it runs
            // from a task listener.
            completion(SignInStatus.SUCCESS)
            return
        }

        // Errors thrown while creating the task are reported as INTERNAL_ERROR.
        val signInTask: Task<AuthenticationResult>
        try {
            val client = PlayGames.getGamesSignInClient(activity)
            // signIn() launches the interactive sign-in UI if the player isn't already signed in;
            // isAuthenticated() performs a silent sign-in check only and never shows UI.
            signInTask = if (interactive) client.signIn() else client.isAuthenticated()
        } catch (e: Exception) {
            AccountRecoveryLog.e("$LOG_PREFIX Authentication failed", e)
            completion(SignInStatus.INTERNAL_ERROR)
            return
        }

        // A task ends in exactly one of success, failure or cancellation, so only one of these
        // three listeners calls completion.
        signInTask.addOnSuccessListener { result ->
            if (result.isAuthenticated) {
                readCurrentPlayer(activity, completion)
            } else {
                // The task succeeded but no player is signed in, as when the silent check finds no
                // session; this is reported as CANCELED, not as an error.
                completion(SignInStatus.CANCELED)
            }
        }
        signInTask.addOnFailureListener { e ->
            AccountRecoveryLog.e("$LOG_PREFIX Authentication failed", e)
            completion(SignInStatus.INTERNAL_ERROR)
        }
        signInTask.addOnCanceledListener {
            completion(SignInStatus.CANCELED)
        }
    }

    // Reads the signed-in player's id and only then marks the session as authenticated.
    private fun readCurrentPlayer(activity: Activity, completion: (SignInStatus) -> Unit) {
        val currentPlayer: Task<Player>
        try {
            currentPlayer = PlayGames.getPlayersClient(activity).currentPlayer
        } catch (e: Exception) {
            AccountRecoveryLog.e("$LOG_PREFIX Authentication failed", e)
            completion(SignInStatus.INTERNAL_ERROR)
            return
        }
        currentPlayer.addOnCompleteListener { read ->
            if (read.isSuccessful) {
                // Both fields change under one lock, so a reader never sees authenticated as true
                // alongside an older player id.
                synchronized(lock) {
                    // A null result leaves the id null while the session still counts as
                    // authenticated, so playerId can be null after SUCCESS.
                    currentPlayerId = read.result?.playerId
                    authenticated = true
                }
                completion(SignInStatus.SUCCESS)
            } else if (read.isCanceled) {
                completion(SignInStatus.CANCELED)
            } else {
                AccountRecoveryLog.e("$LOG_PREFIX Authentication failed", read.exception)
                completion(SignInStatus.INTERNAL_ERROR)
            }
        }
    }

    /**
     * Requests a one-time server-side auth code (forceRefreshToken = false) for the given scopes.
     */
    override fun requestServerSideAccess(
        activity: Activity,
        webClientId: String,
        scopes: List<AuthScopeName>,
        completion: (ServerSideAccess) -> Unit
    ) {
        // Errors thrown while creating the task are reported as no access.
        val serverAuthTask: Task<AuthResponse>
        try {
            val client = PlayGames.getGamesSignInClient(activity)
            val authScopes = scopes.map { sdkScope(it) }
            // The web client id names the server that will redeem the returned auth code.
            serverAuthTask = client.requestServerSideAccess(webClientId, FORCE_REFRESH_TOKEN, authScopes)
        } catch (e: Exception) {
            AccountRecoveryLog.e("$LOG_PREFIX Requesting server-side access failed", e)
            completion(NO_ACCESS)
            return
        }

        serverAuthTask.addOnSuccessListener { result ->
            completion(
                ServerSideAccess(
                    authCode = result.getAuthCode(),
                    grantedScopes = result.grantedScopes.orEmpty().mapNotNull { scopeName(it) }
                )
            )
        }
        serverAuthTask.addOnFailureListener { e ->
            AccountRecoveryLog.e("$LOG_PREFIX Requesting server-side access failed", e)
            completion(NO_ACCESS)
        }
        serverAuthTask.addOnCanceledListener {
            completion(NO_ACCESS)
        }
    }

    /**
     * Creates [PlayGamesServiceClient] instances.
     */
    class Factory : PlayGamesClientFactory {
        override fun create(context: Context): PlayGamesClient = PlayGamesServiceClient(context)
    }

    private companion object {
        const val LOG_PREFIX = "[PlayGamesClient]"

        // Whether to request a fresh authorization code on every call.
        const val FORCE_REFRESH_TOKEN = false

        /**
         * One shared value for every failure and cancellation path: no auth code and no granted
         * scopes.
         */
        val NO_ACCESS = ServerSideAccess(authCode = null, grantedScopes = emptyList())

        // SDK scope -> shared AuthScopeName mapping; unknown scopes are dropped.
        fun scopeName(scope: AuthScope?): AuthScopeName? = when (scope) {
            AuthScope.EMAIL -> AuthScopeName.EMAIL
            AuthScope.PROFILE -> AuthScopeName.PROFILE
            AuthScope.OPEN_ID -> AuthScopeName.OPEN_ID
            else -> null
        }

        // Every AuthScopeName has an SDK counterpart, so this mapping is total.
        fun sdkScope(scope: AuthScopeName): AuthScope = when (scope) {
            AuthScopeName.EMAIL -> AuthScope.EMAIL
            AuthScopeName.PROFILE -> AuthScope.PROFILE
            AuthScopeName.OPEN_ID -> AuthScope.OPEN_ID
        }
    }
}
