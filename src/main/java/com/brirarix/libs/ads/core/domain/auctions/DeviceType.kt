/*
 * Lists the device categories, each with an upper-case string code; DeviceInfoBuilder uses
 * InvalidDeviceType until a type is set.
 */
package com.brirarix.libs.ads.core.domain.auctions

enum class DeviceType(val deviceType: String) {
    InvalidDeviceType("INVALID_DEVICE_TYPE"),
    MobileTabletDeviceType("MOBILE_TABLET_DEVICE_TYPE"),
    PhoneDeviceType("PHONE_DEVICE_TYPE"),
    TabletDeviceType("TABLET_DEVICE_TYPE"),
    UnrecognizedDeviceType("UNRECOGNIZED_DEVICE_TYPE")
}
