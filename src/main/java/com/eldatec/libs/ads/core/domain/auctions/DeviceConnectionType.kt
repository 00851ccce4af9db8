/*
 * Labels each device connection kind with a string and turns it into an integer tracking code
 * through toTrackingValue, which reads the companion constants.
 */
package com.eldatec.libs.ads.core.domain.auctions

enum class DeviceConnectionType(val connection: String) {

	InvalidDeviceConnectionType("INVALID_CONNECTION_TYPE"),
	EthernetDeviceConnectionType("ETHERNET_CONNECTION_TYPE"),
	WifiDeviceConnectionType("WIFI_CONNECTION_TYPE"),
	CellularUnknownGenDeviceConnectionType("UNKNOWN_CONNECTION_TYPE"),
	Cellular2gDeviceConnectionType("2G_CONNECTION_TYPE"),
	Cellular3gDeviceConnectionType("3G_CONNECTION_TYPE"),
	Cellular4gDeviceConnectionType("4G_CONNECTION_TYPE"),
	UnrecognizedDeviceConnectionType("UNRECOGNIZED_CONNECTION_TYPE");

	companion object {
		/**
		 * The codes skip a number: 4G maps to 5 and ethernet to 6, so each case must keep using
		 * these names rather than its ordinal.
		 */
		const val unknownConnectionType = 0
		const val wifi = 1
		const val cellular2G = 2
		const val cellular3G = 3
		const val cellular4G = 5
		const val ethernet = 6
	}

	fun toTrackingValue(): Int {
		return when (this) {
			// Invalid, unknown-generation cellular and unrecognized types all map to 0, so the
			// tracking code alone cannot tell them apart.
			InvalidDeviceConnectionType -> unknownConnectionType
			EthernetDeviceConnectionType -> ethernet
			WifiDeviceConnectionType -> wifi
			CellularUnknownGenDeviceConnectionType -> unknownConnectionType
			Cellular2gDeviceConnectionType -> cellular2G
			Cellular3gDeviceConnectionType -> cellular3G
			Cellular4gDeviceConnectionType -> cellular4G
			UnrecognizedDeviceConnectionType -> unknownConnectionType
		}
	}
}
