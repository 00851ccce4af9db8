/*
 * Holds a file-private constant tag naming the banner rotation service.
 */
package com.eldatec.libs.ads.core.domain.banner

private const val AdsTag = "BannerRotationService"
