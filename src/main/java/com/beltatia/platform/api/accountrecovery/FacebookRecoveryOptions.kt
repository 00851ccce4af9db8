package com.beltatia.platform.api.accountrecovery

/**
 * Options to configure Account Recovery for Facebook.
 */
public data class FacebookRecoveryOptions(
  /**
   * Permissions needed for API access.
   */
  public val loginPermissions: List<String>? = null,
)
