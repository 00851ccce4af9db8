package com.beltatia.platform.services.identification

import com.beltatia.platform.api.identification.InstallInfo

/** Supplies the install identity and session count held by a legacy analytics plugin. */
interface LegacyAnalyticsIdentityProvider {

    /** The install identity held by the analytics plugin, or `null` when there is none to adopt. */
    fun legacyInstall(): InstallInfo?

    /** The first-ever install identity held by the analytics plugin, or `null` when there is none to adopt. */
    fun legacyFirstInstall(): InstallInfo?

    /** The session count the analytics plugin has accumulated, or 0 when there is none to adopt. */
    fun legacySessionCount(): Long
}
