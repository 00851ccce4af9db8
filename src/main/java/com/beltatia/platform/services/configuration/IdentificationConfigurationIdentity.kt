/*
 * Adapts the Identification service to ConfigurationIdentity. Each property is a getter that reads
 * the service again on every access, so nothing is cached and each read reflects the service's
 * current values.
 */
package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.utilities.time.unixSecondsFromEpochMillis

/**
 * Reads the device identity off the ``Identification`` service.
 *
 * @param identification Source of device identity.
 */
internal class IdentificationConfigurationIdentity(
    private val identification: Identification
) : ConfigurationIdentity {

    override val deviceId: String get() = identification.deviceId

    override val environment: String get() = identification.environment.toLowercaseString()

    /**
     * The install time arrives as epoch milliseconds and is passed through
     * unixSecondsFromEpochMillis before being exposed in seconds.
     */
    override val firstInstallDateUnixSeconds: Long
        get() = unixSecondsFromEpochMillis(identification.firstInstall.gameInstallEpochMillis)

    override val gameBuildNumber: String get() = identification.gameBuildNumber

    override val gameVersion: String get() = identification.gameVersion

    /**
     * The account id is read from the nested player object on each access.
     */
    override val playerAccountId: String get() = identification.player.accountId

    override val projectId: String get() = identification.projectId

    override val sessionCount: Long get() = identification.sessionCount

    override val tenantId: String get() = identification.tenantId
}
