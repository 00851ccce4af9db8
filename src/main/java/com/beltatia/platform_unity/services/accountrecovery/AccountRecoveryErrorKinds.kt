/*
 * Holds seven string constants for error kinds, each value being its constant name rewritten in
 * PascalCase.
 */
package com.beltatia.platform_unity.services.accountrecovery

internal object AccountRecoveryErrorKinds {
    const val NOT_AVAILABLE = "NotAvailable"
    const val INTERNAL_ERROR = "InternalError"
    const val FAILED_TO_LOGIN = "FailedToLogin"
    const val NO_ACCOUNT_FOUND = "NoAccountFound"
    const val PROVIDER_NOT_FOUND = "ProviderNotFound"
    const val PROVIDER_ALREADY_ASSOCIATED_WITH_ANOTHER_ACCOUNT = "ProviderAlreadyAssociatedWithAnotherAccount"
    const val LOGIN_WITH_PROVIDER_FAILED = "LoginWithProviderFailed"
}
