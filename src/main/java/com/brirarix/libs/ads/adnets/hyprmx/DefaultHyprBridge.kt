/*
 * Forwards each bridge call directly to the static HyprMX SDK entry points or constructors, adding
 * no checks or state, so the SDK's own handling of bad input applies.
 */
package com.brirarix.libs.ads.adnets.hyprmx

import android.content.Context

import com.hyprmx.android.sdk.banner.HyprMXBannerSize
import com.hyprmx.android.sdk.banner.HyprMXBannerView
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMX
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.placement.Placement

internal class DefaultHyprBridge : HyprBridge {
    /**
     * The listener receives the SDK's initialization outcome; this method itself returns nothing.
     */
    override fun initialize(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus,
        listener: HyprMXIf.HyprMXInitializationListener
    ) = HyprMX.initialize(context, distributorId, userId, consentStatus, listener)

    override fun setConsentStatus(status: ConsentStatus) = HyprMX.setConsentStatus(status)

    /**
     * New banners start at the standard banner size, which HyprBanner.onSetBannerSize can change
     * later.
     */
    override fun createBannerAd(context: Context, placementId: String): HyprMXBannerView =
        HyprMXBannerView(
            context,
            null,
            placementId,
            HyprMXBannerSize.HyprMXAdSizeBanner
        )

    override fun createPlacement(placementId: String): Placement = HyprMX.getPlacement(placementId)
}
