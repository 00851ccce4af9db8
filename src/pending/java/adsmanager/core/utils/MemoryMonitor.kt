/*
 * Reads device RAM through ActivityManager and compares free megabytes with thresholds from the
 * current MemoryConfig to decide whether SDK initialization or showing a given ad type should be
 * blocked. The config starts disabled and is replaced whole by onConfigurationChanged, and while
 * it is disabled the limit checks return false. The companion force flags are checked first and
 * make a check return true whatever the config or memory. Every query takes a fresh MemoryInfo
 * snapshot and logs the value it computes.
 */
package adsmanager.core.utils

import adsmanager.core.AdType
import adsmanager.core.configuration.MemoryConfig
import adsmanager.core.configuration.WildAdsConfig
import android.app.ActivityManager
import android.content.Context
import android.util.Log

internal class MemoryMonitor(private var context: Context): IMemoryMonitor {

    private var memoryConfig: MemoryConfig = MemoryConfig(false)

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        memoryConfig = newConfig.memoryConfig
    }

    private fun getMemoryInfo(): ActivityManager.MemoryInfo {
        val mi = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        return mi
    }

    override fun getDeviceFreeMemoryMB(): Long {
        val free = getMemoryInfo().availMem / BYTES_TO_MB
        Log.d(TAG, "[ram-free-size] $free MB")
        return free
    }

    override fun getDeviceUsedMemoryMB(): Long {
        val info = getMemoryInfo()
        // Subtracts in bytes before converting, then truncates by integer division: totalMem
        // 4294967296 and availMem 1073741824 give 3221225472 / 1048576 = 3072 MB.
        val used = (info.totalMem - info.availMem) / BYTES_TO_MB
        Log.d(TAG, "[ram-used-size] $used MB")
        return used
    }

    override fun getUsedMemoryPercentage(): Double {
        val info = getMemoryInfo()
        // availMem is converted to Double first so the ratio is not truncated by Long division; 1
        // GB free of 4 GB total gives 100 - 25 = 75.0.
        val used = (100 - info.availMem.toDouble() / info.totalMem * 100)
        Log.d(TAG, "[ram-free-percentage] ${"%.2f".format(used) + '%'}")
        return used
    }

    override fun isMemoryLimitInitReached(): Boolean {
        if (shouldMemoryLimitOnInit) {
            return true
        } else if (!memoryConfig.enabled) {
            return false
        }
        // Strict comparison, so free memory exactly equal to the threshold does not count as
        // reaching the limit.
        return getDeviceFreeMemoryMB() < getMemoryLimitInitThreshold()
    }

    override fun getMemoryLimitInitThreshold(): Int {
        return memoryConfig.minimumMemoryToInitSdk
    }

    override fun isMemoryLimitShowForAdTypeReached(adType: AdType): Boolean {
        if (shouldMemoryLimitOnShowForAdType) {
            return true
        } else if (!memoryConfig.enabled) {
            return false
        }
        return getDeviceFreeMemoryMB() < getMemoryLimitShowAdThreshold(adType)
    }

    override fun getMemoryLimitShowAdThreshold(adType: AdType): Int {
        return when (adType) {
            AdType.INTERSTITIAL -> memoryConfig.minimumMemoryToShowInterstitial
            AdType.REWARDED -> memoryConfig.minimumMemoryToShowRewarded
            AdType.BANNER -> memoryConfig.minimumMemoryToShowBanner
        }
    }

    // Flags that force the memory limits to be treated as reached
    companion object {
        internal var shouldMemoryLimitOnInit = false
        internal var shouldMemoryLimitOnShowForAdType = false
        internal var shouldMemoryLimitOnCacheForAdType = false

        private const val TAG = "MemoryMonitor"
        private const val BYTES_TO_MB = 1048576L
    }
}
