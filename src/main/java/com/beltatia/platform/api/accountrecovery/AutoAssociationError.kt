package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.api.PlatformError

public sealed class AutoAssociationError(override val message: String) : PlatformError {

  /**
   * Error indicating that there was failure in logging in the user through the provider.
   */
  public class LoginFailed(
    message: String,
    public val loginError: ProviderLoginError,
  ) : AutoAssociationError(message)

  /**
   * Error indicating that the user logged in through the provider successfully but there was
   * failure in associating the user account with the provider.
   */
  public class AssociationFailed(
    message: String,
    public val associationError: AccountAssociationError,
  ) : AutoAssociationError(message)

  /**
   * Equality needs the same subclass, the same message and an equal wrapped error.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is AutoAssociationError || other::class != this::class) return false

    return other.message == message && other.cause() == cause()
  }

  /**
   * Built from the same two fields as equals, so equal errors hash alike.
   */
  override fun hashCode(): Int {
    return 31 * message.hashCode() + cause().hashCode()
  }

  override fun toString(): String = "${this::class.java.simpleName}(" +
    "message=$message, " +
    "error=${cause()}" +
    ")"

  /**
   * Exhaustive over the sealed subclasses; a new subclass needs a branch here.
   */
  private fun cause(): PlatformError = when (this) {
    is LoginFailed -> loginError
    is AssociationFailed -> associationError
  }
}
