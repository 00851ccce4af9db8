package com.beltatia.platform.api.accountrecovery

/**
 * Set of advanced options for Account Recovery.
 */
public data class AccountRecoveryOptions @JvmOverloads constructor(
  /**
   * Advanced options for Facebook integration.
   */
  public val facebook: FacebookRecoveryOptions? = null,

  /**
   * Advanced options for Google Play Games integration.
   */
  public val googlePlayGames: GooglePlayGamesRecoveryOptions? = null,

  public val googleSignIn: GoogleSignInRecoveryOptions? = null,
)
