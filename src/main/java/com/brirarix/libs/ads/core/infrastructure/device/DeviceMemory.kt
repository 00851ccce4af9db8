/*
 * Immutable snapshot of device memory in megabytes plus the low-RAM flag.
 */
package com.brirarix.libs.ads.core.infrastructure.device

data class DeviceMemory(
    val availableMemoryInMb: Long,
    val totalMemoryInMb: Long,
    val lowMemoryThresholdInMb: Long,
    val isLowRamDevice: Boolean,
)
