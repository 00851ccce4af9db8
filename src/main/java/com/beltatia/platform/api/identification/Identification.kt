/*
 * Declares a read-only view of who is playing and where: device, tenant and project identifiers,
 * the platform environment and versions, the current Player with an event of type Player, and the
 * current and first InstallInfo plus session counters.
 */
package com.beltatia.platform.api.identification

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.PlatformEnvironment

public interface Identification {
  // User identifier
  public val deviceId: String
  public val tenantId: String
  public val projectId: String
  public val bundleId: String

  // Environment
  public val environment: PlatformEnvironment
  public val platformVersion: String
  public val gameVersion: String
  public val gameBuildNumber: String

  // Player
  public val player: Player
  public val playerUpdatedEvent: Event<Player>

  // Installation tracking
  public val currentInstall: InstallInfo
  public val firstInstall: InstallInfo
  public val isReinstall: Boolean

  // Session tracking
  public val sessionCount: Long
  public val isFirstSession: Boolean
  /**
   * Session start times are epoch milliseconds, the same unit as
   * InstallInfo.gameInstallEpochMillis.
   */
  public val currentSessionStartEpochMillis: Long
  public val previousSessionStartEpochMillis: Long
}
