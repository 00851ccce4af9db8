package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Source of an account switch.
 *
 * @property recordedName `Local` or `AccountRecovery`.
 */
@PlatformBindingApi
enum class AccountSwitchSource(val recordedName: String) {
    /**
     * Use recordedName for the recorded text; it differs from the constant name.
     */
    LOCAL("Local"),
    ACCOUNT_RECOVERY("AccountRecovery")
}
