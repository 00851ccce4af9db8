package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.api.PlatformError

/**
 * This interface is used to represent errors that can be raised when an account is associated.
 *
 * Expected errors such as users abandoning a flow SHOULD NOT be represented in this `sealed`
 * interface. Only objective errors like communications errors should be represented here.
 */
sealed interface AccountAssociationError : PlatformError {

  /** Platform internal error. */
  data class InternalError(override val message: String) : AccountAssociationError

  /** Attempt to log in with a provider has failed. */
  data class LoginWithProviderFailed(override val message: String) : AccountAssociationError

  /** The provider is already associated with another account. */
  data class ProviderAlreadyAssociatedWithAnotherAccount(
    override val message: String,
    val alreadyAssociatedAccountId: String,
  ) : AccountAssociationError
}
