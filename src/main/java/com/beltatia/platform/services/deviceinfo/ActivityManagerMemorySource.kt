package com.beltatia.platform.services.deviceinfo

import android.app.ActivityManager
import android.content.Context

/**
 * The real ``DeviceInfoMemorySource``: reads ``ActivityManager.MemoryInfo``
 * on demand and converts bytes to megabytes.
 *
 * @param context Context used to reach the ``ActivityManager``.
 */
internal class ActivityManagerMemorySource(private val context: Context) : DeviceInfoMemorySource {

    /**
     * A fresh ``MemoryInfo`` is filled on every call, so each reading is live.
     */
    private fun memoryInfo(): ActivityManager.MemoryInfo {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return ActivityManager.MemoryInfo().also(manager::getMemoryInfo)
    }

    /**
     * Integer division truncates: 1,572,864 bytes reads as 1 MB.
     */
    override fun availableMemoryMB(): Long = memoryInfo().availMem / BYTES_PER_MEGABYTE

    override fun totalMemoryMB(): Int = (memoryInfo().totalMem / BYTES_PER_MEGABYTE).toInt()

    private companion object {
        // 1,048,576 as an ``Int``; dividing a ``Long`` byte count by it still gives a ``Long``.
        const val BYTES_PER_MEGABYTE = 1024 * 1024
    }
}
