/*
 * Declares the internal contract for reading device memory and app heap memory in megabytes, and
 * for checking thresholds that gate initialization and showing ads per ad type, while observing
 * configuration updates.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdType
import adsmanager.core.configuration.IConfigObserver
import adsmanager.core.configuration.MemoryConfig

internal interface IMemoryMonitor : IConfigObserver {
    /**
     * Returns three Long memory figures in one call.
     */
    fun getDeviceMemoryMB(): Triple<Long, Long, Long>
    fun getDeviceRoundedMemoryMB(): Long
    fun getDeviceFreeMemoryMB(): Long
    fun getDeviceUsedMemoryMB(): Long
    fun getMemoryLimitInitThreshold(): Int
    fun getMemoryLimitShowAdThreshold(adType: AdType): Int
    fun getAppHeapMemoryMB(): AppHeapMemoryMB
    fun isMemoryLimitInitReached(): Boolean
    fun isMemoryLimitShowForAdTypeReached(adType: AdType): Boolean
    /**
     * Takes its MemoryConfig as an argument instead of reading only observed configuration.
     */
    fun isTotalMemoryBelowInitMinimum(memoryConfig: MemoryConfig): Boolean
    fun getUsedMemoryPercentage(): Double
}
