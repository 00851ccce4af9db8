package com.pubmatic.sdk.video.vastmodels

import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayData

/**
 * Parsed data model class for pubmatic's creative extension.
 *
 * @param ctaOverlayData [POBCTAOverlayData]
 * @param useInAppBrowser True for in_app, false for external, null if not set.
 */
data class POBVastPubMaticExtensionData(
    val ctaOverlayData: POBCTAOverlayData? = null,
    val useInAppBrowser: Boolean? = null,
)
