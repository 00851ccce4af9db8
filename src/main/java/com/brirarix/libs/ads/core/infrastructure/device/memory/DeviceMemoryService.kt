/*
 * Supplies device memory figures from ActivityManager, cached so reads within the expiry window
 * reuse one snapshot. get reads a Guava LoadingCache under a fixed key. On a miss or after expiry,
 * the loader queries MemoryInfo and converts bytes to whole megabytes.
 */
package com.brirarix.libs.ads.core.infrastructure.device.memory

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.brirarix.libs.ads.core.infrastructure.device.DeviceMemory
import java.util.concurrent.TimeUnit

class DeviceMemoryService(
    private val context: Context,
    memoryExpirationInSeconds: Long = minimumElapsedTimeBetweenMemoryInfoUpdatesInSeconds
) {

    companion object {
        const val minimumElapsedTimeBetweenMemoryInfoUpdatesInSeconds = 1L * 60 // 1 min
        /**
         * Integer division truncates: 3,221,225,472 bytes gives 3072 MB, and under 1 MB becomes 0.
         */
        const val unitConversionFactor = 1024L * 1024 // Bytes to MB (megabytes)
    }

    /**
     * Holds one entry; with the default 60 seconds, a read at 30 s reuses it and one at 61 s
     * reloads.
     */
    private val deviceMemory: LoadingCache<String, DeviceMemory> =
        CacheBuilder.newBuilder()
            .expireAfterWrite(memoryExpirationInSeconds, TimeUnit.SECONDS)
            .maximumSize(1)
            .build(object : CacheLoader<String, DeviceMemory>() {
                override fun load(key: String): DeviceMemory = getMemoryInformation()
            })

    private fun getMemoryInformation(): DeviceMemory {
        val info = ActivityManager.MemoryInfo()
        // Without the service, getMemoryInfo is skipped and figures come from an unfilled
        // MemoryInfo.
        val systemService = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        systemService?.getMemoryInfo(info)
        return DeviceMemory(
            availableMemoryInMb = info.availMem / unitConversionFactor,
            totalMemoryInMb = info.totalMem / unitConversionFactor,
            lowMemoryThresholdInMb = info.threshold / unitConversionFactor,
            isLowRamDevice = Build.VERSION.SDK_INT > 26 && (systemService?.isLowRamDevice ?: false),
        )
    }

    fun get(): DeviceMemory = deviceMemory["device_memory"]
}
