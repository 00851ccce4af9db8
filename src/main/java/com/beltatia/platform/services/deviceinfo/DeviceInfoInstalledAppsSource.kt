package com.beltatia.platform.services.deviceinfo

/**
 * The "which known Wildlife apps are installed" seam over package lookups.
 */
interface DeviceInfoInstalledAppsSource {
    /**
     * @param packageName the catalog app's package name.
     * @return the app's process name when installed, otherwise `null`.
     */
    fun installedProcessName(packageName: String): String?
}
