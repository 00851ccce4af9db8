/*
 * Settings for a single opening ad; the campaign, media type and timeout may be null.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class OpeningOneTimeAd(
        val status: AdsStatus,
        val currentCampaign: String?,
        val mediaType: String?,
        val timeOutInMilliseconds: Int?
)
