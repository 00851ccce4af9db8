/*
 * Holds string error code constants; the only one marks use before initialization.
 */
package com.beltatia.platform_unity.services.accountrecovery

internal object AccountRecoveryErrorCodes {
    const val NOT_INITIALIZED = "NOT_INITIALIZED"
}
