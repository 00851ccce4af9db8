/*
 * Enumerates device categories: each entry holds an uppercase constant in deviceType, while
 * toString and toTrackingValue return a lowercase name from the companion constants.
 */
package com.brirarix.libs.ads.core.infrastructure.device

enum class DeviceType(val deviceType: String) {
    InvalidDeviceType("INVALID_DEVICE_TYPE"), MobileTabletDeviceType("MOBILE_TABLET_DEVICE_TYPE"), PhoneDeviceType(
        "PHONE_DEVICE_TYPE"
    ),
    TabletDeviceType("TABLET_DEVICE_TYPE"), UnrecognizedDeviceType("UNRECOGNIZED_DEVICE_TYPE");

    override fun toString(): String {
        // Exhaustive when: a new entry without a branch here won't compile.
        return when (this) {
            InvalidDeviceType -> invalid
            MobileTabletDeviceType -> mobileTablet
            PhoneDeviceType -> phone
            TabletDeviceType -> tablet
            UnrecognizedDeviceType -> unrecognized
        }
    }

    /**
     * Tracking output follows toString, not deviceType.
     */
    fun toTrackingValue(): String {
        return toString()
    }

    companion object {
        const val tablet = "tablet"
        const val phone = "phone"
        const val mobileTablet = "mobile_tablet"
        const val invalid = "invalid"
        const val unrecognized = "unrecognized"
    }

}
