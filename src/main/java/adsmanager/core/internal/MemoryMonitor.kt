/*
 * Reads heap and device memory in megabytes and compares free device memory with thresholds from
 * the latest config. Limit checks return false until a config with memory checks enabled arrives
 * through `onConfigurationChanged`. The companion flags force the init and show checks to report a
 * reached limit even when checks are disabled. Each device query takes a fresh
 * `ActivityManager.MemoryInfo` reading.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdType
import adsmanager.core.configuration.MemoryConfig
import adsmanager.core.configuration.WildAdsConfig
import android.app.ActivityManager
import android.content.Context
import android.os.Debug

internal class MemoryMonitor(
    private val context: Context,
) : IMemoryMonitor {
    /**
     * Starts disabled, so no limit applies before the first config change.
     */
    private var memoryConfig: MemoryConfig = MemoryConfig(enabled = false)

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        memoryConfig = newConfig.memoryConfig
    }

    override fun getMemoryLimitInitThreshold(): Int = memoryConfig.minimumMemoryToInitSdk

    override fun getMemoryLimitShowAdThreshold(adType: AdType): Int =
        when (adType) {
            AdType.INTERSTITIAL -> memoryConfig.minimumMemoryToShowInterstitial
            AdType.REWARDED -> memoryConfig.minimumMemoryToShowRewarded
            AdType.BANNER -> memoryConfig.minimumMemoryToShowBanner
        }

    override fun getAppHeapMemoryMB(): AppHeapMemoryMB {
        val runtime = Runtime.getRuntime()
        return AppHeapMemoryMB(
            javaHeapUsed = (runtime.totalMemory() - runtime.freeMemory()) / BYTES_TO_MB,
            javaHeapMax = runtime.maxMemory() / BYTES_TO_MB,
            nativeHeapAllocated = Debug.getNativeHeapAllocatedSize() / BYTES_TO_MB,
        )
    }

    /**
     * Free memory is the system's available memory, not total minus used heap.
     */
    override fun getDeviceFreeMemoryMB(): Long = getMemoryInfo().availMem / BYTES_TO_MB

    override fun getDeviceUsedMemoryMB(): Long {
        val memoryInfo = getMemoryInfo()
        return (memoryInfo.totalMem - memoryInfo.availMem) / BYTES_TO_MB
    }

    override fun getDeviceRoundedMemoryMB(): Long =
        roundUpToSoldRamSizeMB(getMemoryInfo().totalMem / BYTES_TO_MB)

    /**
     * Reads memory once so free, used and total come from the same reading, in that order.
     */
    override fun getDeviceMemoryMB(): Triple<Long, Long, Long> {
        val memoryInfo = getMemoryInfo()
        return Triple(
            memoryInfo.availMem / BYTES_TO_MB,
            (memoryInfo.totalMem - memoryInfo.availMem) / BYTES_TO_MB,
            memoryInfo.totalMem / BYTES_TO_MB,
        )
    }

    /**
     * Uses the config passed in, not the stored one, so it can be called before any config change.
     */
    override fun isTotalMemoryBelowInitMinimum(memoryConfig: MemoryConfig): Boolean {
        if (!memoryConfig.enabled) return false
        return getDeviceRoundedMemoryMB() < memoryConfig.minimumTotalMemoryToInitSdk
    }

    /**
     * For example, 2000 MB available of 8000 MB total gives 25 percent available and 75.0 used.
     */
    override fun getUsedMemoryPercentage(): Double {
        val memoryInfo = getMemoryInfo()
        val availRatio = memoryInfo.availMem.toDouble() / memoryInfo.totalMem.toDouble() * PERCENTAGE_MULTIPLIER
        return PERCENTAGE_MULTIPLIER - availRatio
    }

    override fun isMemoryLimitInitReached(): Boolean {
        // The forcing flag is checked before the enabled switch, so it wins even when checks are
        // off.
        if (shouldMemoryLimitOnInit) return true
        if (!memoryConfig.enabled) return false
        return getDeviceFreeMemoryMB() < getMemoryLimitInitThreshold()
    }

    override fun isMemoryLimitShowForAdTypeReached(adType: AdType): Boolean {
        if (shouldMemoryLimitOnShowForAdType) return true
        if (!memoryConfig.enabled) return false
        return getDeviceFreeMemoryMB() < getMemoryLimitShowAdThreshold(adType)
    }

    private fun getMemoryInfo(): ActivityManager.MemoryInfo {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    internal companion object {
        private const val BYTES_TO_MB = 1024L * 1024L
        private const val PERCENTAGE_MULTIPLIER = 100.0

        var shouldMemoryLimitOnCacheForAdType = false
        var shouldMemoryLimitOnShowForAdType = false
        var shouldMemoryLimitOnInit = false

        /**
         * Rounds a reported total up to the next power of two, or to three quarters of it when
         * that is still enough.
         */
        internal fun roundUpToSoldRamSizeMB(reportedMB: Long): Long {
            if (reportedMB <= 0L) return 0L
            // For example, 5800 MB reported gives a ceiling of 8192, whose three-quarter tier 6144
            // covers 5800, so 6144 is returned.
            val ceilingMB = generateSequence(1L) { it * 2L }.first { it >= reportedMB }
            // Division comes first in integer math, so for small ceilings the tier can drop to
            // zero; reported 1 MB gives ceiling 1 and tier 0, returning 1.
            val threeQuarterTierMB = ceilingMB / 4L * 3L
            return if (threeQuarterTierMB >= reportedMB) threeQuarterTierMB else ceilingMB
        }
    }
}
