package com.moloco.sdk.internal.services

import android.content.Context
import android.os.Build

/** The app's identity as the crash reports carry it. */
internal class AppInfo(
    val packageName: String,
    val appName: String,
    val versionName: String,
    val versionCode: String,
)

/** Reads the app's package name, label and version from the package manager. */
internal class AppInfoService(private val context: Context) {
    operator fun invoke(): AppInfo {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        return AppInfo(
            context.packageName,
            context.applicationInfo.loadLabel(context.packageManager).toString(),
            info.versionName.orEmpty(),
            versionCode.toString(),
        )
    }
}
