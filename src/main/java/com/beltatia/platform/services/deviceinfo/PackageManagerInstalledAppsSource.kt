/*
 * Looks up the process name declared by an installed application through PackageManager, returning
 * null and logging at debug level when the package cannot be found. On API 33 and later the
 * ApplicationInfoFlags overload is used, with the same empty flag value as the older int overload.
 */
package com.beltatia.platform.services.deviceinfo

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build

internal class PackageManagerInstalledAppsSource(private val context: Context) : DeviceInfoInstalledAppsSource {

    override fun installedProcessName(packageName: String): String? {
        val packageManager: PackageManager = context.packageManager
        return try {
            val applicationInfo: ApplicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getApplicationInfo(packageName, 0)
            }
            applicationInfo.processName
        } catch (e: PackageManager.NameNotFoundException) {
            DeviceInfoLog.d("Package not found: $packageName", e)
            null
        }
    }
}
