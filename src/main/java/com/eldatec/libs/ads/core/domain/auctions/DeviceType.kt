/*
 * Enumerates device categories, each carrying a fixed upper-snake-case string code;
 * InvalidDeviceType is the value DeviceInfoBuilder starts with.
 */
package com.eldatec.libs.ads.core.domain.auctions

enum class DeviceType(val deviceType: String) {
    InvalidDeviceType("INVALID_DEVICE_TYPE"),
    MobileTabletDeviceType("MOBILE_TABLET_DEVICE_TYPE"),
    PhoneDeviceType("PHONE_DEVICE_TYPE"),
    TabletDeviceType("TABLET_DEVICE_TYPE"),
    UnrecognizedDeviceType("UNRECOGNIZED_DEVICE_TYPE")
}
