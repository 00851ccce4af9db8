/*
 * Wraps each callback-based AccountRecovery call in a suspend function.
 * suspendCancellableCoroutine parks the coroutine until the callback hands back its Outcome, which
 * is then returned unchanged. No cancellation handler is registered, so cancelling the coroutine
 * only ends the wait.
 */
package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.identification.Player

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Coroutine extensions for [AccountRecovery].
 */

public suspend fun AccountRecovery.associateAccount(
  provider: Provider<*>
): Outcome<Unit, AccountAssociationError> = suspendCancellableCoroutine { continuation ->
  associateAccount(provider) { continuation.resume(it) }
}

/**
 * Suspends until the callback reports whether removing the provider link succeeded.
 */
public suspend fun AccountRecovery.disassociateAccount(
  provider: Provider<*>
): Outcome<Unit, AccountDisassociationError> =
  suspendCancellableCoroutine { continuation ->
    disassociateAccount(provider) { continuation.resume(it) }
  }

/**
 * Resumes with the provider list or a ProviderAssociationLoadError from the callback.
 */
public suspend fun AccountRecovery.loadAssociatedProviders():
  Outcome<List<Provider<*>>, ProviderAssociationLoadError> =
  suspendCancellableCoroutine { continuation ->
    loadAssociatedProviders { continuation.resume(it) }
  }

/**
 * On success the Outcome carries the recovered Player.
 */
public suspend fun AccountRecovery.recoverAccount(
  provider: Provider<*>
): Outcome<Player, AccountRecoveryError> = suspendCancellableCoroutine { continuation ->
  recoverAccount(provider) { continuation.resume(it) }
}

/**
 * C carries through, so a Provider<C> yields its own credential type C.
 */
public suspend fun <C : ProviderCredential> AccountRecovery.login(
  provider: Provider<C>
): Outcome<C, ProviderLoginError> = suspendCancellableCoroutine { continuation ->
  login(provider) { continuation.resume(it) }
}
