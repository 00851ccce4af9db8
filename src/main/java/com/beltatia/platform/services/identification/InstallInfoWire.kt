/*
 * Converts install information between InstallInfo and a GSON-serialisable form in both
 * directions. from() copies each field and stores the epoch-millisecond install time as unix
 * seconds. toInstallInfo() converts the seconds back and turns every absent string into an empty
 * one.
 */
package com.beltatia.platform.services.identification

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.identification.InstallInfo
import com.beltatia.platform.utilities.time.epochMillisFromUnixSeconds
import com.beltatia.platform.utilities.time.unixSecondsFromEpochMillis

/** GSON mirror of [InstallInfo], carrying the install time as unix seconds and tolerating missing fields. */
@PlatformBindingApi
data class InstallInfoWire(

    @SerializedName("gameInstallId")
    val gameInstallId: String? = null,

    @SerializedName("gameInstallTimestamp")
    val gameInstallTimestamp: Long = 0L,

    @SerializedName("platformVersion")
    val platformVersion: String? = null,

    @SerializedName("gameVersion")
    val gameVersion: String? = null,

    @SerializedName("gameBuildNumber")
    val gameBuildNumber: String? = null,

    @SerializedName("accountId")
    val accountId: String? = null
) {
    /**
     * Converts the stored seconds with epochMillisFromUnixSeconds and turns each null string,
     * including the account id, into "", so the result never holds null text even when the payload
     * lacked those keys.
     */
    fun toInstallInfo(): InstallInfo = InstallInfo(
        gameInstallId = gameInstallId ?: "",
        gameInstallEpochMillis = epochMillisFromUnixSeconds(gameInstallTimestamp),
        platformVersion = platformVersion ?: "",
        gameVersion = gameVersion ?: "",
        gameBuildNumber = gameBuildNumber ?: "",
        accountId = accountId ?: ""
    )

    companion object {
        // Each string is copied as it stands, and the install time is reduced to unix seconds, the
        // unit toInstallInfo expects to read back.
        fun from(install: InstallInfo): InstallInfoWire = InstallInfoWire(
            gameInstallId = install.gameInstallId,
            gameInstallTimestamp = unixSecondsFromEpochMillis(install.gameInstallEpochMillis),
            platformVersion = install.platformVersion,
            gameVersion = install.gameVersion,
            gameBuildNumber = install.gameBuildNumber,
            accountId = install.accountId
        )
    }
}
