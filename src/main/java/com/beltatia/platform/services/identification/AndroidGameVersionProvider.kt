/*
 * Reads the app's versionName from PackageManager as the game version. A null versionName and a
 * failed package lookup both yield the same fixed fallback text, but only the lookup failure is
 * logged.
 */
package com.beltatia.platform.services.identification

import android.content.Context
import android.content.pm.PackageManager

internal class AndroidGameVersionProvider(
    private val context: Context,
) : GameVersionProvider {
    override fun gameVersion(): String =
        try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
                ?: FALLBACK_GAME_VERSION
        } catch (exception: PackageManager.NameNotFoundException) {
            IdentificationLog.w("Failed to read the app version from PackageManager; using fallback value.", exception)
            FALLBACK_GAME_VERSION
        }

    private companion object {
        const val FALLBACK_GAME_VERSION = "android-game-version-not-available"
    }
}
