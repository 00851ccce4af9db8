/*
 * Answers the network question afresh on every read by querying Android's connectivity service,
 * keeping no state between calls.
 */
package com.beltatia.platform.services.configuration

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The default reachability, backed by Android's [ConnectivityManager]. Treats a missing
 * connectivity service as reachable.
 */
class ConnectivityConfigurationReachability(private val context: Context) :
    ConfigurationReachability {

    override val isNetworkReachable: Boolean
        get() {
            // Any service that is not a ConnectivityManager falls into the same reachable branch.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return true
            // No active network, or no capabilities for it, means unreachable.
            val network = manager.activeNetwork ?: return false
            val capabilities = manager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
}
