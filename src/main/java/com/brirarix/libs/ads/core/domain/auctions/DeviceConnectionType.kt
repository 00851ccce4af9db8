/*
 * Enumerates device connection types, each holding a string label exposed through connection, and
 * maps each constant to an integer tracking code through toTrackingValue. The companion constants
 * supply those codes. The invalid, unknown-generation and unrecognized types all map to the same
 * code, 0.
 */
package com.brirarix.libs.ads.core.domain.auctions

enum class DeviceConnectionType(private val value: String) {
    InvalidDeviceConnectionType("INVALID_CONNECTION_TYPE"),
    EthernetDeviceConnectionType("ETHERNET_CONNECTION_TYPE"),
    WifiDeviceConnectionType("WIFI_CONNECTION_TYPE"),
    CellularUnknownGenDeviceConnectionType("UNKNOWN_CONNECTION_TYPE"),
    Cellular2gDeviceConnectionType("2G_CONNECTION_TYPE"),
    Cellular3gDeviceConnectionType("3G_CONNECTION_TYPE"),
    Cellular4gDeviceConnectionType("4G_CONNECTION_TYPE"),
    UnrecognizedDeviceConnectionType("UNRECOGNIZED_CONNECTION_TYPE");

    companion object {
        const val unknownConnectionType = 0
        const val wifi = 1
        const val cellular2G = 2
        const val cellular3G = 3
        /**
         * No constant here uses 4, so 4G maps to 5 and ethernet to 6.
         */
        const val cellular4G = 5
        const val ethernet = 6

    }
    /**
     * Read-only view of the private label; for example, Cellular2gDeviceConnectionType.connection
     * returns "2G_CONNECTION_TYPE".
     */
    val connection: String
        get() {
            return value
        }

    fun toTrackingValue(): Int {
        // This when covers all eight constants, so adding a new constant stops compilation until
        // it is mapped here.
        return when (this) {
            InvalidDeviceConnectionType,
            CellularUnknownGenDeviceConnectionType,
            UnrecognizedDeviceConnectionType -> unknownConnectionType
            WifiDeviceConnectionType -> wifi
            Cellular2gDeviceConnectionType -> cellular2G
            Cellular3gDeviceConnectionType -> cellular3G
            Cellular4gDeviceConnectionType -> cellular4G
            EthernetDeviceConnectionType -> ethernet
        }
    }
}
