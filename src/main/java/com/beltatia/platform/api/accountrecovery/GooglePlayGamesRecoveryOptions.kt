package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.identification.Player

/**
 * Advanced options for Google Play Games account recovery integration.
 */
public class GooglePlayGamesRecoveryOptions @JvmOverloads constructor(
  /**
   * Web Client ID for Oauth2 flow for Google Play Games.
   */
  public val webClientId: String? = null,

  /**
   * Flag to enable automatic association of the user to the anonymous account.
   */
  public val enableAutoAssociation: Boolean = false,

  /**
   * If account auto-association is enabled, this is a callback that is
   * triggered on completion of the auto association.
   */
  internal val onAutoAssociationCompleted: ((
    Outcome<Unit, AutoAssociationError>) -> Unit)? = null
)
