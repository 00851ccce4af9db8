package com.brirarix.libs.ads.core.domain.banner.repository

import com.brirarix.libs.ads.core.domain.banner.RefreshBannerStatus

/**
 * Pairs a banner's refresh status with a count stored alongside it.
 */
data class RefreshBannerState(
    val refreshBannerStatus: RefreshBannerStatus,
    val count: Int
)
