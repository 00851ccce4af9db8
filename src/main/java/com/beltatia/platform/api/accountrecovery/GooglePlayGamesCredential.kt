/*
 * Like the basic credential, but adds an optional access token that equality and hashing include,
 * while binding values stay ignored.
 */
package com.beltatia.platform.api.accountrecovery

public class GooglePlayGamesCredential constructor(
  public override val userId: String,
  public override val token: String,
  public val accessToken: String?,
  // Should be used only if the bound credential is different from user-visible credential.
  internal val bindingUserId: String? = userId,
  internal val bindingToken: String? = token,
) : ProviderCredential {
  override fun equals(other: Any?): Boolean {
    if (other !is GooglePlayGamesCredential) {
      return false
    }

    return userId == other.userId && token == other.token && accessToken == other.accessToken
  }

  override fun hashCode(): Int {
    // A null access token hashes as 0, matching equals, where two null tokens compare equal.
    return 31 * (31 * userId.hashCode() + token.hashCode()) + (accessToken?.hashCode() ?: 0)
  }

  override fun toString(): String {
    // Both tokens are masked in the output.
    return "GooglePlayGamesCredential(userId=$userId, token=***, accessToken=***)"
  }
}
