package com.brirarix.ads

/**
 * Banner sizes of the public API: the ads core's sizes.
 */
typealias BannerSize = com.eldatec.libs.ads.core.domain.banner.BannerSize
