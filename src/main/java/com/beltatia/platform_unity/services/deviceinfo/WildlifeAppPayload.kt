/*
 * Copies a WildlifeApp's four fields into a data class. DeviceInfoUnityBridge.getInstalledAppsJson
 * maps each fetched app through from and serializes the resulting list.
 */
package com.beltatia.platform_unity.services.deviceinfo

import com.beltatia.platform.api.deviceinfo.WildlifeApp

data class WildlifeAppPayload(
    val bundleId: String,
    val packageName: String,
    val projectId: String,
    val urlSchemes: List<String>,
) {
    companion object {
        /**
         * A field-for-field copy that filters nothing, so an empty urlSchemes list stays empty.
         */
        fun from(app: WildlifeApp): WildlifeAppPayload = WildlifeAppPayload(
            bundleId = app.bundleId,
            packageName = app.packageName,
            projectId = app.projectId,
            urlSchemes = app.urlSchemes,
        )
    }
}
