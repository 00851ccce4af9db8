/*
 * Opening one-time ad settings; only status is non-null.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class OpeningOneTimeAd(
    val status: AdsStatus,
    val currentCampaign: String?,
    val mediaType: String?,
    val timeOutInMilliseconds: Int?
)
