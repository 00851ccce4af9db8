package com.beltatia.platform_unity.wildlife_ads

import adsmanager.core.api.BannerAdSize

// Served ad type value meaning that no ad type was served.
private const val NO_SERVED_AD_TYPE: Int = -1

// Order: creativeW, creativeH, creativeWPx, creativeHPx,
//        displayedW, displayedH, displayedWPx, displayedHPx,
//        offsetX, offsetY, offsetXPx, offsetYPx
internal fun BannerAdSize.toUnityArray(): DoubleArray = doubleArrayOf(
    creative.width.toDouble(),
    creative.height.toDouble(),
    creative.widthPx.toDouble(),
    creative.heightPx.toDouble(),
    displayed.width.toDouble(),
    displayed.height.toDouble(),
    displayed.widthPx.toDouble(),
    displayed.heightPx.toDouble(),
    offset.x.toDouble(),
    offset.y.toDouble(),
    offset.xPx.toDouble(),
    offset.yPx.toDouble(),
)
