/*
 * Records one click: which asset or element was hit and where, whether it was automatic or
 * redirected outside, and, optionally, the time since the ad was shown.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.publisher.AdnClickElement

internal data class ClickData(
    val assetId: String?,
    val assetType: String?,
    val isAutomatic: Boolean,
    val clickedElement: AdnClickElement?,
    val clickCoordinates: ClickCoordinates?,
    val isExternalRedirection: Boolean,
    val timeSinceShow: Long?,
)
