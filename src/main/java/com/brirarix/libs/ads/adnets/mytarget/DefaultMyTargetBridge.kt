/*
 * Passes the bridge calls straight through to the MyTarget SDK's static managers: SDK setup, test
 * devices, bidder token, privacy flags and ad construction. The class holds no state, so the SDK
 * is the only place these settings live.
 */
package com.brirarix.libs.ads.adnets.mytarget

import android.content.Context
import com.my.target.ads.InterstitialAd
import com.my.target.ads.RewardedAd
import com.my.target.common.MyTargetConfig
import com.my.target.common.MyTargetManager
import com.my.target.common.MyTargetPrivacy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent

internal class DefaultMyTargetBridge : MyTargetBridge {

    override fun addDeviceToTestMode(deviceIdentifier: String) {
        // The config built here lists only this one device, so each call sets a config holding a
        // single test device.
        val config = MyTargetConfig.Builder().withTestDevices(deviceIdentifier).build()
        MyTargetManager.setSdkConfig(config)
    }

    override fun getBidderToken(context: Context): String {
        return MyTargetManager.getBidderToken(context)
    }

    override fun initializeMyTargetSDK(context: Context) {
        MyTargetManager.initSdk(context)
    }

    /**
     * Only GRANTED and NOT_GRANTED change the SDK consent; any other value leaves the consent
     * setting as it was.
     */
    override fun setGdprConsent(value: GDPRConsent) = when (value) {
        GDPRConsent.GRANTED -> {
            MyTargetPrivacy.setUserConsent(true)
        }
        GDPRConsent.NOT_GRANTED -> {
            MyTargetPrivacy.setUserConsent(false)
        }
        else -> {
        }
    }

    override fun setIsUserAgeRestricted(value: CoppaStatus) {
        // Only CHILD_TREATMENT_TRUE marks the user as age-restricted; every other status passes
        // false.
        val coppaAuthorized = value == CoppaStatus.CHILD_TREATMENT_TRUE
        MyTargetPrivacy.setUserAgeRestricted(coppaAuthorized)
    }

    /**
     * Each call builds a new ad object for the given slot.
     */
    override fun createInterstitialAd(slotId: Int, context: Context): InterstitialAd {
        return InterstitialAd(slotId, context)
    }

    override fun createRewardedAd(slotId: Int, context: Context): RewardedAd {
        return RewardedAd(slotId, context)
    }

}
