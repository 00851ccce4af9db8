/*
 * Maps each kind of network connection to the integer code sent with tracking. The codes do not
 * follow declaration order, and 4 is never returned: 4G gives 5, Ethernet 6 and 5G 7. Any constant
 * without its own branch, including one added later, falls to 0.
 */
package com.brirarix.libs.ads.core.infrastructure.device

enum class DeviceConnectionType {
    InvalidDeviceConnectionType,
    EthernetDeviceConnectionType,
    WifiDeviceConnectionType,
    CellularUnknownGenDeviceConnectionType,
    Cellular2gDeviceConnectionType,
    Cellular3gDeviceConnectionType,
    Cellular4gDeviceConnectionType,
    Cellular5gDeviceConnectionType,
    UnrecognizedDeviceConnectionType;

    /**
     * Unknown, invalid and unrecognized connections all track as 0.
     */
    fun toTrackingValue(): Int = when (this) {
        WifiDeviceConnectionType -> 1
        Cellular2gDeviceConnectionType -> 2
        Cellular3gDeviceConnectionType -> 3
        Cellular4gDeviceConnectionType -> 5
        EthernetDeviceConnectionType -> 6
        Cellular5gDeviceConnectionType -> 7
        else -> 0
    }
}
