package adsmanager.core.offline

/**
 * Raw connectivity readings. Every field is independently nullable.
 */
internal data class ConnectorSnapshot(
    val airplaneMode: Boolean?,
    val wifiEnabled: Boolean?,
    val mobileDataEnabled: Boolean?,
    val hasActiveNetwork: Boolean?
)
