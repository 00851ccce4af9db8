package com.beltatia.platform.services.identification

import com.beltatia.platform.api.identification.InstallInfo

/** Adopts nothing, for use where no analytics plugin is present to import. */
internal object NoLegacyAnalyticsIdentity : LegacyAnalyticsIdentityProvider {

    /**
     * Each method returns the interface's 'nothing to adopt' value: null installs, zero sessions.
     */
    override fun legacyInstall(): InstallInfo? = null

    override fun legacyFirstInstall(): InstallInfo? = null

    override fun legacySessionCount(): Long = 0L
}
