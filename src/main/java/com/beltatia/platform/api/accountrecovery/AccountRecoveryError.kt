package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.api.PlatformError

/**
 * This interface is used to represent errors that can be raised when an account is recovered.
 *
 * Expected errors such as users abandoning a flow SHOULD NOT be represented in this `sealed`
 * interface. Only objective errors like communications errors should be represented here.
 */
sealed interface AccountRecoveryError : PlatformError {

  /** Platform internal error. */
  data class InternalError(override val message: String) : AccountRecoveryError

  /** Attempt to log in with a provider has failed. */
  data class LoginWithProviderFailed(override val message: String) : AccountRecoveryError

  /** No account has been returned from the server. */
  data class NoAccountFound(override val message: String) : AccountRecoveryError
}
