package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

/**
 * The outcome of a Google Play Games sign-in attempt.
 *
 * @property displayName The human-readable outcome name.
 */
enum class SignInStatus(val displayName: String) {
    /**
     * Each displayName is its constant name in PascalCase, e.g. INTERNAL_ERROR to InternalError.
     */
    SUCCESS("Success"),
    INTERNAL_ERROR("InternalError"),
    CANCELED("Canceled"),
}
