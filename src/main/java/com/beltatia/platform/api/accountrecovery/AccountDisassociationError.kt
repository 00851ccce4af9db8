package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.api.PlatformError

/**
 * This class is used to represent errors that can be raised when disassociating an account from a
 * provider.
 *
 * Expected errors such as users abandoning a flow SHOULD NOT be represented in this `sealed` class.
 * Only objective errors like communications errors should be represented here.
 */
sealed class AccountDisassociationError(override val message: String) : PlatformError {

  /**
   * Equal only when both subclass and message match, as a data class would compare.
   */
  override fun equals(other: Any?): Boolean =
    other is AccountDisassociationError && other::class == this::class && other.message == message

  /**
   * Hashing the message alone stays consistent with equals.
   */
  override fun hashCode(): Int = message.hashCode()

  override fun toString(): String = "${this::class.java.simpleName}(message=$message)"

  /** Platform internal error. */
  class InternalError(message: String) : AccountDisassociationError(message)
}
