/*
 * Abstracts the HyprMX SDK calls that the adapter uses (initialization, consent updates, and
 * creation of banner views and placements), so other code depends on this interface rather than on
 * the SDK's static entry points.
 */
package com.brirarix.libs.ads.adnets.hyprmx

import android.content.Context

import com.hyprmx.android.sdk.banner.HyprMXBannerView
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.placement.Placement

internal interface HyprBridge {
    fun initialize(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus,
        listener: HyprMXIf.HyprMXInitializationListener
    )

    fun setConsentStatus(status: ConsentStatus)

    fun createBannerAd(context: Context, placementId: String): HyprMXBannerView

    fun createPlacement(placementId: String): Placement
}
