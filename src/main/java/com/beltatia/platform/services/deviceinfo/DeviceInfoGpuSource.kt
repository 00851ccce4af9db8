package com.beltatia.platform.services.deviceinfo

/**
 * Source of the GPU identity for ``DeviceInfo``'s ``graphics``.
 */
interface DeviceInfoGpuSource {

    /**
     * By default the identity carries only the GPU name; every other field
     * keeps its default.
     *
     * @return The GPU identity.
     */
    fun graphics(): DeviceInfoGraphics
        = DeviceInfoGraphics(gpuName())

    /**
     * The name of the GPU the game renders on, exposed in ``graphics``.
     *
     * @return The GPU name.
     */
    fun gpuName(): String

    /**
     * Runs a callback once the source has no read left to perform; by default
     * at once, on the calling thread.
     *
     * @param callback Invoked once when no read is in flight for the source.
     */
    fun whenRead(callback: () -> Unit)
        = callback()
}
