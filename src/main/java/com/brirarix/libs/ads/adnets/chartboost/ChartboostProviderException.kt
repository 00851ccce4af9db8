/*
 * Throwable that carries an integer Chartboost error code together with the ad type it concerns.
 */
package com.brirarix.libs.ads.adnets.chartboost

import com.brirarix.libs.ads.core.domain.AdType

internal class ChartboostProviderException(
    val adFormat: AdType,
    val adError: Int
) : Throwable()
