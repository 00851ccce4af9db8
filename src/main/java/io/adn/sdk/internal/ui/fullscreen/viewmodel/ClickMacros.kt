package io.adn.sdk.internal.ui.fullscreen.viewmodel

import io.adn.sdk.internal.domain.model.ad.ClickData

/** The query parameters a click's redirection trackers carry: what was clicked, where and when. */
internal fun buildClickMacros(clickData: ClickData): Map<String, String> = buildMap {
    clickData.assetId?.let { put("asset_id", it) }
    clickData.assetType?.let { put("asset_type", it) }
    put("is_automatic", clickData.isAutomatic.toString())
    clickData.clickedElement?.let { put("element_id", it.key) }
    clickData.clickCoordinates?.let {
        put("click_x", it.x.toString())
        put("click_y", it.y.toString())
    }
    clickData.timeSinceShow?.let { put("time_since_show", it.toString()) }
}
