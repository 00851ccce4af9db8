/*
 * Bundles a placement id, location, native ad view and its binder as show parameters whose ad type
 * is always NATIVE. Unlike the bid variant, it also carries the placement id.
 */
package com.brirarix.libs.ads.core.domain.native_

import com.brirarix.ads.NativeAdView
import com.brirarix.ads.NativeAdViewBinder
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.ShowParameters

internal class NativeAdShowParameters(placementId: String,
                                      location: String,
                                      val adView: NativeAdView,
                                      val adViewBinder: NativeAdViewBinder
) : ShowParameters(AdType.NATIVE, placementId, location)
