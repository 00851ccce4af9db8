/*
 * Bundles the native ad view and its binder with a location as bid show parameters, always with
 * the ad type NATIVE.
 */
package com.brirarix.libs.ads.core.domain.native_

import com.brirarix.ads.NativeAdView
import com.brirarix.ads.NativeAdViewBinder
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.ShowBidParameters

internal class NativeAdShowBidParameters(
    location: String,
    val adView: NativeAdView,
    val adViewBinder: NativeAdViewBinder
) : ShowBidParameters(AdType.NATIVE, location)
