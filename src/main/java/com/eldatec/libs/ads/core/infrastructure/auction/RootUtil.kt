package com.eldatec.libs.ads.core.infrastructure.auction

import android.os.Build
import java.io.File

/**
 * Root check: test-keys build, or a su binary in a usual place.
 */
object RootUtil {
    fun isDeviceRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }
}
