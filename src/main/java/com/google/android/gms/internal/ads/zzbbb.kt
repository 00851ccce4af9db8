/*
 * Own code of the SDK that its shrinker merged under the outside name com.google.android.gms.internal.ads.zzbbb
 * (not a Play services class): the network status service's default-network callback. Only the members its
 * callers use.
 */
package com.google.android.gms.internal.ads

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.adn.sdk.internal.data.service.NetworkStatusServiceImpl

internal class zzbbb(
    private val service: NetworkStatusServiceImpl,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = service.refreshConnectionInfo()

    override fun onLost(network: Network) = service.refreshConnectionInfo()

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) =
        service.refreshConnectionInfo()
}
