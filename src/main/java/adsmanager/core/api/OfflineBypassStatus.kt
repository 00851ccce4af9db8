/*
 * Holds whether offline bypass is active, the radio and network flags, and a trigger label.
 */
package adsmanager.core.api

data class OfflineBypassStatus(
    val isBypassing: Boolean,
    val airplaneMode: Boolean,
    val wifiEnabled: Boolean,
    val mobileDataEnabled: Boolean,
    val hasActiveNetwork: Boolean,
    val trigger: String,
)
