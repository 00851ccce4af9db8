/*
 * Holds a provider user ID and token, plus binding values that equality and hashing ignore.
 */
package com.beltatia.platform.api.accountrecovery

/**
 * Binding values default to the visible ID and token unless a caller passes others.
 */
public class BasicProviderCredential constructor(
  public override val userId: String,
  public override val token: String,
  // Should be used only if the bound credential is different from user-visible credential.
  internal val bindingUserId: String? = userId,
  internal val bindingToken: String? = token,
) : ProviderCredential {
  override fun equals(other: Any?): Boolean {
    if (other !is BasicProviderCredential) {
      return false
    }

    return userId == other.userId && token == other.token
  }

  override fun hashCode(): Int {
    return 31 * userId.hashCode() + token.hashCode()
  }

  override fun toString(): String {
    // The token is masked so logging never prints it.
    return "BasicProviderCredential(userId=$userId, token=***)"
  }
}
