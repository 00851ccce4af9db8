/*
 * Wraps optional battery tracking settings read from JSON.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationFeatures(
    @SerializedName("battery_info_tracking")
    val batteryInfoTracking: BatteryInfoTracking?
) {
    /**
     * True whenever battery_info_tracking held any object, whatever its contents.
     */
    val batteryInfoTrackingActive: Boolean
        get() = batteryInfoTracking != null
}
