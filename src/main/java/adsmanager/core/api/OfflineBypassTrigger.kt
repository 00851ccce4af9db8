/*
 * Seven string constants that label offline-bypass triggers; each value is lowercase snake_case
 * text.
 */
package adsmanager.core.api

object OfflineBypassTrigger {
    const val CONFIG = "config"
    const val QUERY = "query"
    const val AIRPLANE_MODE = "airplane_mode"
    const val NETWORK = "network"
    const val WIFI_STATE = "wifi_state"
    const val FOREGROUND = "foreground"
    const val LISTENER = "listener"
}
