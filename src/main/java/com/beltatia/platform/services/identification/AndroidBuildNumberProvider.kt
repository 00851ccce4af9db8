/*
 * Reports the app's own version code from PackageManager as text. It uses longVersionCode on
 * Android P and later and the deprecated int versionCode before that. If the package lookup fails,
 * it logs a warning and returns fixed non-numeric fallback text.
 */
package com.beltatia.platform.services.identification

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

internal class AndroidBuildNumberProvider(
    private val context: Context,
) : BuildNumberProvider {
    override fun buildNumber(): String =
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // On P and later, longVersionCode also carries versionCodeMajor in its upper 32 bits;
            // with no major set, a versionCode of 42 yields "42".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toString()
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            IdentificationLog.w("Failed to read app build number from PackageManager; using fallback value.", exception)
            FALLBACK_BUILD_NUMBER
        }

    private companion object {
        /**
         * Callers that parse the build number as a number must expect this non-numeric value.
         */
        const val FALLBACK_BUILD_NUMBER = "android-build-number-not-available"
    }
}
