package com.beltatia.platform.services.accountrecovery

/**
 * Carries only a reason, which may be null.
 */
internal data class LoginProviderFailure(val reason: String?)
