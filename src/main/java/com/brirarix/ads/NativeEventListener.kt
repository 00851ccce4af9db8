/*
 * Callbacks for native ad clicks, impressions and failures; each takes an optional tag that
 * defaults to "no_tag" and an optional ad view.
 */
package com.brirarix.ads

interface NativeEventListener {
    fun onNativeAdClicked(
        tag: String? = "no_tag",
        adView: NativeAdView? = null
    )

    fun onNativeAdImpression(
        tag: String? = "no_tag",
        adView: NativeAdView? = null
    )

    fun onNativeAdFailed(
        tag: String? = "no_tag",
        adView: NativeAdView? = null
    )
}
