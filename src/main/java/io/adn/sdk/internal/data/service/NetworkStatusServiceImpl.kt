/*
 * Tracks the device's current connection as a ConnectionInfo kept in a state flow. The constructor
 * tries to register a default-network callback and then takes one reading right away.
 * refreshConnectionInfo rereads the deprecated active-network info, maps its type and mobile
 * subtype to a ConnectionType, and stores the result. currentConnectionType reads the stored value
 * back as a string.
 */
package io.adn.sdk.internal.data.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_ETHERNET
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.telephony.TelephonyManager

import com.google.android.gms.internal.ads.zzbbb

import io.adn.sdk.internal.domain.model.metrics.ConnectionInfo
import io.adn.sdk.internal.domain.model.metrics.ConnectionType

import kotlinx.coroutines.flow.MutableStateFlow

public class NetworkStatusServiceImpl(context: Context) {

    public val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


    /**
     * Null before the first reading and whenever the last reading found no connected active
     * network.
     */
    public val connectionInfoFlow: MutableStateFlow<ConnectionInfo?> = MutableStateFlow(null)

    /**
     * Falls back to "offline" when the flow holds null or the stored type or its value is null, so
     * a missing reading and a disconnected one look the same to callers.
     */
    public suspend fun currentConnectionType(): String =
        connectionInfoFlow.value?.type?.value ?: "offline"


    init {

        try {
            // Registration errors are swallowed so construction still finishes and the first
            // reading below still runs.
            connectivityManager.registerDefaultNetworkCallback(zzbbb(this, 7))
        } catch (_: Throwable) {
            // ignored
        }

        refreshConnectionInfo()
    }


    @Suppress("DEPRECATION")
    public fun legacyConnectionInfo(): ConnectionInfo? {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return null
        val isOffline = !activeNetworkInfo.isConnected

        if (isOffline) return null

        val type = when (activeNetworkInfo.type) {
            TYPE_WIFI -> ConnectionType.WIFI
            // Mobile links are split by radio subtype; for example NETWORK_TYPE_LTE gives
            // Mobile4g, and any subtype not listed here gives MobileUnknown.
            TYPE_MOBILE -> when (activeNetworkInfo.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN,
                TelephonyManager.NETWORK_TYPE_CDMA -> ConnectionType.Mobile2g

                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP -> ConnectionType.Mobile3g

                TelephonyManager.NETWORK_TYPE_LTE -> ConnectionType.Mobile4g
                TelephonyManager.NETWORK_TYPE_NR -> ConnectionType.Mobile5g
                else -> ConnectionType.MobileUnknown
            }
            TYPE_ETHERNET -> ConnectionType.Ethernet
            else -> ConnectionType.Unknown
        }
        connectivityManager.isActiveNetworkMetered
        return ConnectionInfo(type = type)
    }

    public fun refreshConnectionInfo() {
        // Any exception from the read is stored as an Unknown connection rather than null, so a
        // failure is not reported as offline.
        connectionInfoFlow.value = runCatching {
            legacyConnectionInfo()
        }.getOrElse {
            ConnectionInfo(ConnectionType.Unknown)
        }
    }
}
