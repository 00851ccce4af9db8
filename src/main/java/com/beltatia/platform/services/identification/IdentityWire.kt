/*
 * Converts between the stored wire form and the in-memory identity state, so the in-memory form
 * never holds null installs or a null legacy flag.
 */
package com.beltatia.platform.services.identification

import com.beltatia.platform.api.identification.Player

internal fun IdentityStateWire.toIdentityStateOrNull(): IdentityState? {
    // Both installs are required: wire data with a session count of 5 but no current install still
    // yields null rather than a partial state.
    val first = firstInstall ?: return null
    val current = currentInstall ?: return null

    return IdentityState(
        firstInstall = first.toInstallInfo(),
        currentInstall = current.toInstallInfo(),
        sessionCount = this.sessionCount,
        lastSessionStartTimestamp = this.lastSessionStartTimestamp,
        currentSessionStartTimestamp = this.currentSessionStartTimestamp,
        player = player?.toPlayer() ?: Player(),
        deviceIdFromLegacyPlugin = deviceIdFromLegacyPlugin == true
    )
}

/**
 * Writes a false legacy flag as null, and reading maps null back to false, so a round trip keeps
 * the flag's value.
 */
internal fun IdentityState.toWire(): IdentityStateWire {
    return IdentityStateWire(
        firstInstall = InstallInfoWire.from(firstInstall),
        currentInstall = InstallInfoWire.from(currentInstall),
        sessionCount = sessionCount,
        lastSessionStartTimestamp = lastSessionStartTimestamp,
        currentSessionStartTimestamp = currentSessionStartTimestamp,
        player = PlayerWire.from(player),
        deviceIdFromLegacyPlugin = if (deviceIdFromLegacyPlugin) true else null
    )
}
