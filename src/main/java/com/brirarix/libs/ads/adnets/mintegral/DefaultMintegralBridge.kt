/*
 * Forwards each bridge call directly to the Mintegral SDK. Handlers are the SDK bid handler
 * subclasses, the buyer uid comes from BidManager, and initialize starts the SDK and then applies
 * consent.
 */
package com.brirarix.libs.ads.adnets.mintegral

import android.content.Context

import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent

class DefaultMintegralBridge : MintegralBridge {
    override fun getInterstitialHandler(context: Context, placementId: String, adUnitId: String): BidInterstitialHandler =
            BidInterstitialHandlerImpl(context, placementId, adUnitId)

    override fun getRewardedHandler(context: Context, placementId: String, adUnitId: String): BidRewardedHandler =
            BidRewardedHandlerImpl(context, placementId, adUnitId)

    override fun getBuyerUid(context: Context): String = BidManager.getBuyerUid(context)

    override fun initialize(
        rtbAppId: String,
        appKey: String?,
        context: Context,
        listener: SDKInitStatusListener,
        gdprConsent: GDPRConsent
    ): MBridgeSDK {
        // The configuration map is built from the RTB app id and the key and passed to init; init
        // reports success or failure through listener.
        val mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK()
        val configurationMap = mBridgeSDK.getMBConfigurationMap(rtbAppId, appKey)
        mBridgeSDK.init(configurationMap, context, listener)

        // Consent is applied right after init is started, and UNKNOWN leads to no SDK call because
        // setConsentStatus maps it to null.
        setConsentStatus(context, mBridgeSDK, gdprConsent)

        return mBridgeSDK
    }
}
