package com.beltatia.platform.services.deviceinfo

/**
 * The host-lifecycle refresh seam: invokes the refresh action on every foregrounding
 * and returns the unregister handle.
 */
fun interface DeviceInfoLifecycleSource {
    /**
     * Calling the returned function stops further onForeground calls.
     */
    fun subscribeForeground(onForeground: () -> Unit): () -> Unit
}
