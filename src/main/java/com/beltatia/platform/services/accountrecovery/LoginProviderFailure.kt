/*
 * Carries the reason a provider login failed, which may be null.
 */
package com.beltatia.platform.services.accountrecovery

data class LoginProviderFailure(val reason: String?)
