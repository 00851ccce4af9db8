/*
 * Gathers every direct SDK call the provider makes behind one interface: handler creation, the
 * buyer uid lookup, and initialization. The provider then holds only these types, and
 * DefaultMintegralBridge supplies the real SDK.
 */
package com.brirarix.libs.ads.adnets.mintegral

import android.content.Context

import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.SDKInitStatusListener
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent

interface MintegralBridge {
    fun getInterstitialHandler(
        context: Context,
        placementId: String,
        adUnitId: String
    ): BidInterstitialHandler

    fun getRewardedHandler(
        context: Context,
        placementId: String,
        adUnitId: String
    ): BidRewardedHandler

    fun getBuyerUid(context: Context): String

    /**
     * Returns the SDK instance at once; init success or failure arrives later through listener.
     */
    fun initialize(
        rtbAppId: String,
        appKey: String?,
        context: Context,
        listener: SDKInitStatusListener,
        gdprConsent: GDPRConsent
    ): MBridgeSDK
}
