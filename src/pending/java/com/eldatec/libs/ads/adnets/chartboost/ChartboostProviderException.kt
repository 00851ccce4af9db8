/*
 * Carries the ad format and a numeric Chartboost error code as a throwable.
 */
package com.eldatec.libs.ads.adnets.chartboost

import com.eldatec.libs.ads.core.domain.AdType

internal class ChartboostProviderException(
    val adFormat : AdType,
    val adError : Int) : Throwable()
