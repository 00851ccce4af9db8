package adsmanager.core.internal

/** Internal-only heap memory snapshot, in megabytes. Not part of the public surface. */
internal data class AppHeapMemoryMB(
    val javaHeapUsed: Long,
    val javaHeapMax: Long,
    val nativeHeapAllocated: Long,
)
