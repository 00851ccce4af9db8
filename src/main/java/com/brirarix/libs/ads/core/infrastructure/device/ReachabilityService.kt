/*
 * Classifies the device's active network into a DeviceConnectionType. getConnectionType asks
 * ConnectivityManager for the active NetworkInfo. A missing or disconnected network gives Invalid,
 * Wi-Fi and Ethernet map directly, and other transport types give Unrecognized. Mobile networks go
 * to a helper that sorts the subtype into 2G, 3G, 4G or 5G sets. Each call queries the system
 * service afresh, with no caching.
 */
package com.brirarix.libs.ads.core.infrastructure.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

class ReachabilityService(private val context: Context) {

    companion object {
        /**
         * Raw subtype codes placed in the 4G and 5G sets alongside the TelephonyManager constants.
         */
        private const val NETWORK_TYPE_LTE_CA = 19

        private const val NETWORK_TYPE_NR = 20
    }

    /**
     * Sets are checked in the order 2G, 3G, 4G, 5G, and the first one containing network.subtype
     * wins. A subtype found in none of them yields Unrecognized. All four sets are rebuilt on
     * every call.
     */
    private fun getMobileDeviceConnectionType(network: NetworkInfo): DeviceConnectionType {
        val cellular2gSubTypes = setOf(
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM,
            TelephonyManager.NETWORK_TYPE_1xRTT,
        )
        val cellular3GSubTypes = setOf(
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_UMTS,
        )
        val cellular4gSubTypes = setOf(
            TelephonyManager.NETWORK_TYPE_LTE,
            NETWORK_TYPE_LTE_CA,
            TelephonyManager.NETWORK_TYPE_IWLAN,
        )
        val cellular5gSubTypes = setOf(
            NETWORK_TYPE_NR
        )
        return if (cellular2gSubTypes.contains(network.subtype)) {
            DeviceConnectionType.Cellular2gDeviceConnectionType
        } else if (cellular3GSubTypes.contains(network.subtype)) {
            DeviceConnectionType.Cellular3gDeviceConnectionType
        } else if (cellular4gSubTypes.contains(network.subtype)) {
            DeviceConnectionType.Cellular4gDeviceConnectionType
        } else if (cellular5gSubTypes.contains(network.subtype)) {
            DeviceConnectionType.Cellular5gDeviceConnectionType
        } else {
            DeviceConnectionType.UnrecognizedDeviceConnectionType
        }
    }

    fun getConnectionType(): DeviceConnectionType {

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // The return inside let exits getConnectionType directly, so the elvis fallback applies
        // only when activeNetworkInfo is null.
        return connectivityManager.activeNetworkInfo?.let { activeNetworkInfo ->
            return if (activeNetworkInfo.isConnected) {
                when (activeNetworkInfo.type) {
                    ConnectivityManager.TYPE_MOBILE -> getMobileDeviceConnectionType(
                        activeNetworkInfo
                    )
                    ConnectivityManager.TYPE_WIFI -> DeviceConnectionType.WifiDeviceConnectionType
                    ConnectivityManager.TYPE_ETHERNET -> DeviceConnectionType.EthernetDeviceConnectionType
                    else -> DeviceConnectionType.UnrecognizedDeviceConnectionType
                }
            } else {
                DeviceConnectionType.InvalidDeviceConnectionType
            }
        } ?: DeviceConnectionType.InvalidDeviceConnectionType
    }
}
