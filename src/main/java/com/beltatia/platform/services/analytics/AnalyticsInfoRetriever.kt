/*
 * Exposes static accessors that each pass their arguments straight to LegacyTopazInfoRetriever and
 * return its result, so callers read legacy activation, install, first-run, last-access and
 * advertising-id values through one object.
 */
package com.beltatia.platform.services.analytics

import android.content.Context

import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever

@Suppress("unused")
object AnalyticsInfoRetriever {

    @JvmStatic
    fun getLegacyActivationDate(context: Context): String {
        return LegacyTopazInfoRetriever.getActivationDate(context)
    }

    @JvmStatic
    fun getLegacyAdvertisingId(): String? {
        return LegacyTopazInfoRetriever.getLegacyAdvertisingId()
    }

    @JvmStatic
    fun getLegacyFirstInstallId(context: Context): String {
        return LegacyTopazInfoRetriever.getLegacyFirstInstallId(context)
    }

    @JvmStatic
    fun getLegacyIsFirstRun(context: Context): Boolean {
        return LegacyTopazInfoRetriever.legacyIsFirstRun(context)
    }

    @JvmStatic
    fun getLegacyLastAccessDate(context: Context): String {
        return LegacyTopazInfoRetriever.getLastAccessDate(context)
    }
}
