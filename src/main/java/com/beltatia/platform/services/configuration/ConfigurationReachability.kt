package com.beltatia.platform.services.configuration

/**
 * Reports whether the device currently has network connectivity.
 */
interface ConfigurationReachability {
    /** Whether the device is currently reachable over the network. */
    val isNetworkReachable: Boolean
}
