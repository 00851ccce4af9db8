/*
 * Reads the Facebook application id from the app manifest's meta-data, and asks AppEventsLogger
 * for the anonymous app device id only when that application id is present.
 */
package com.beltatia.platform.services.singular

import android.content.Context
import android.content.pm.PackageManager
import com.facebook.appevents.AppEventsLogger

/**
 * Reads the Facebook Application ID from the app's manifest meta-data and,
 * when it is set, provides the anonymous app device id.
 */
class SingularFacebookIdAdapter : SingularFacebookIdSource {

    @Throws(PackageManager.NameNotFoundException::class)
    override fun applicationId(context: Context): String? {
        val applicationInfo =
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        val metaData = applicationInfo.metaData ?: return null
        val raw = metaData.getString(APPLICATION_ID_KEY)
        // Trims the value and strips a leading "fb", so " fb123 " becomes "123", while a value of
        // just "fb" becomes empty and yields null.
        val trimmed = raw?.trim()?.removePrefix(MANIFEST_PREFIX)
        return if (trimmed.isNullOrEmpty()) null else trimmed
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun anonymousId(context: Context): String? {
        val appId = applicationId(context)
        // If the package itself cannot be found, applicationId throws NameNotFoundException and
        // this method lets it propagate rather than returning null.
        if (appId.isNullOrBlank()) {
            return null
        }
        return AppEventsLogger.getAnonymousAppDeviceGUID(context)
    }

    private companion object {
        const val APPLICATION_ID_KEY: String =
            "com.facebook.sdk.ApplicationId"

        const val MANIFEST_PREFIX: String = "fb"
    }
}
