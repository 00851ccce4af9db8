/*
 * Wraps each callback-based Authentication call in suspendCancellableCoroutine so coroutine code
 * can await the Outcome directly, with the callback resuming the suspended caller. No cancellation
 * handler is registered, so cancelling the coroutine does not stop the underlying request. The
 * JvmName gives Java callers the class AuthenticationExtensionsKt for these static functions.
 */
@file:JvmName("AuthenticationExtensionsKt")

package com.beltatia.platform.api.authentication

import com.beltatia.platform.api.Outcome
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Authenticates to the Topaz server asynchronously.
 *
 * @param accountId the account ID to use
 * @param securityToken the account's security token
 */
suspend fun Authentication.authenticate(accountId: String? = null, securityToken: String? = null): Outcome<AuthenticationSuccess, AuthenticationError> =
    suspendCancellableCoroutine { continuation ->
        this.authenticate(accountId, securityToken) { continuation.resume(it) }
    }

/**
 * Relies on the completion running exactly once: if it never runs the caller stays suspended, and
 * a second call makes resume throw.
 */
suspend fun Authentication.createOrAuthenticate(): Outcome<AuthenticationSuccess, CreateOrAuthenticateError> =
    suspendCancellableCoroutine { continuation ->
        this.createOrAuthenticate { continuation.resume(it) }
    }

suspend fun Authentication.switchToLocalAccount(accountId: String): Outcome<AuthenticationSuccess, AuthenticationError> =
    suspendCancellableCoroutine {
        // Here it is the continuation and outcome is the callback result.
        this.switchToLocalAccount(accountId) { outcome -> it.resume(outcome) }
    }

suspend fun Authentication.switchToRemoteAccount(
    accountId: String,
    securityToken: String
): Outcome<AuthenticationSuccess, AuthenticationError.AccountSwitchError> =
    suspendCancellableCoroutine {
        this.switchToRemoteAccount(accountId, securityToken) { outcome -> it.resume(outcome) }
    }
