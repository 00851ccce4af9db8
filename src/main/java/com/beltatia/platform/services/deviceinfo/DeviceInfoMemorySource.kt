package com.beltatia.platform.services.deviceinfo

/** Memory readings. */
interface DeviceInfoMemorySource {
    /** Total memory in MB; `0` by default. */
    fun totalMemoryMB(): Int = 0

    /**
     * Read fresh on every call; nothing caches it.
     */
    fun availableMemoryMB(): Long
}
