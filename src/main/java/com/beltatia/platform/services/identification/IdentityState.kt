/*
 * Holds the in-memory identity snapshot: the first and current install, a session counter with two
 * session start timestamps, a player, and a legacy device-id flag.
 */
package com.beltatia.platform.services.identification

import com.beltatia.platform.api.identification.InstallInfo
import com.beltatia.platform.api.identification.Player

data class IdentityState(
    val firstInstall: InstallInfo,
    val currentInstall: InstallInfo,
    val sessionCount: Long,
    val lastSessionStartTimestamp: Long,
    val currentSessionStartTimestamp: Long,
    val player: Player = Player(),
    val deviceIdFromLegacyPlugin: Boolean = false
)
