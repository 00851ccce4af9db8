package com.beltatia.platform.api.deviceinfo

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspending function to fetch installed wildlife apps.
 *
 * @return A list of installed wildlife apps.
 */
public suspend fun DeviceInfo.fetchInstalledWildlifeApps(): List<WildlifeApp> {
    // Suspends until the callback fires; a second callback would throw on resume.
    return suspendCancellableCoroutine { continuation ->
        fetchInstalledWildlifeApps { apps ->
            continuation.resume(apps)
        }
    }
}
