package com.beltatia.platform.services.accountrecovery.providers

/**
 * Obtains the credential an account provider would return from an interactive login shown to the player.
 *
 * A request settles through [onConfirm] with the login result, or through [onCancel] when the login is backed out
 * or cannot be answered.
 */
fun interface DummyProviderLoginPrompting {
    /**
     * Each request settles through exactly one of onConfirm or onCancel, never both.
     */
    fun present(providerName: String, onConfirm: (token: String, email: String) -> Unit, onCancel: () -> Unit)
}
