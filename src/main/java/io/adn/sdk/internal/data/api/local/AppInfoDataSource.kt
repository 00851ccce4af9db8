/*
 * Reads the host app's package name and version name once at construction, using an empty string
 * when the version is missing or unreadable.
 */
package io.adn.sdk.internal.data.api.local

import android.content.Context

class AppInfoDataSource(private val context: Context) {

    val appVersion: String = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }.getOrElse {
        ""
    }
    val appBundleId: String = context.packageName

}
