/*
 * Describes one game installation: its id, install time in epoch milliseconds, and the platform
 * and game versions it ran, plus a module-internal account id that defaults to empty.
 */
package com.beltatia.platform.api.identification

data class InstallInfo(
    val gameInstallId: String,
    val gameInstallEpochMillis: Long,
    val platformVersion: String,
    val gameVersion: String,
    val gameBuildNumber: String,
    internal val accountId: String = ""
) {
    /**
     * Builds a copy where every blank string and a zero install time are taken from other, so with
     * gameInstallEpochMillis 0 and other at 5000 the result carries 5000, while non-blank fields
     * here always win.
     */
    internal fun updateNullValues(other: InstallInfo): InstallInfo = InstallInfo(
        gameInstallId = gameInstallId.ifBlank { other.gameInstallId },
        gameInstallEpochMillis = if (gameInstallEpochMillis == 0L) other.gameInstallEpochMillis else gameInstallEpochMillis,
        platformVersion = platformVersion.ifBlank { other.platformVersion },
        gameVersion = gameVersion.ifBlank { other.gameVersion },
        gameBuildNumber = gameBuildNumber.ifBlank { other.gameBuildNumber },
        accountId = accountId.ifBlank { other.accountId }
    )

    /**
     * Returns a copy identical except for accountId.
     */
    internal fun withAccountId(accountId: String): InstallInfo = InstallInfo(
        gameInstallId = gameInstallId,
        gameInstallEpochMillis = gameInstallEpochMillis,
        platformVersion = platformVersion,
        gameVersion = gameVersion,
        gameBuildNumber = gameBuildNumber,
        accountId = accountId
    )
}
