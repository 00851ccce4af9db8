/*
 * Constant integer error codes: association failures use 1101 to 1103 and recovery failures 1001
 * to 1003, declared out of numeric order.
 */
package com.beltatia.platform.services.accountrecovery

public object AccountErrorCodes {

    const val ASSOCIATION_LOGIN_WITH_PROVIDER_FAILED = 1102
    const val ASSOCIATION_INTERNAL_ERROR = 1101
    const val ASSOCIATION_PROVIDER_ALREADY_ASSOCIATED = 1103
    const val RECOVERY_LOGIN_WITH_PROVIDER_FAILED = 1002
    const val RECOVERY_INTERNAL_ERROR = 1001
    const val RECOVERY_NO_ACCOUNT_FOUND = 1003
}
