/*
 * Gives the provider an interstitial handler that is the SDK's own bid handler; the class body is
 * empty, so every interface method is met by an inherited SDK method with the same signature.
 */
package com.brirarix.libs.ads.adnets.mintegral

import android.content.Context

import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler

class BidInterstitialHandlerImpl(
    context: Context?,
    placement: String?,
    adUnit: String?
) : MBBidInterstitialVideoHandler(context, placement, adUnit), BidInterstitialHandler
