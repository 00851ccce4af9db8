/*
 * Contract over the MyTarget SDK for privacy flags, SDK setup, test devices, bidder tokens and ad
 * creation, so that callers can use this interface instead of the SDK's static calls.
 */
package com.brirarix.libs.ads.adnets.mytarget

import android.content.Context
import com.my.target.ads.InterstitialAd
import com.my.target.ads.RewardedAd
import com.my.target.common.MyTargetManager
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent

internal interface MyTargetBridge {
    fun setGdprConsent(value: GDPRConsent)
    fun setIsUserAgeRestricted(value: CoppaStatus)
    /**
     * Default body that calls MyTargetManager directly; DefaultMyTargetBridge overrides it with
     * the same call.
     */
    fun getBidderToken(context: Context): String {
        return MyTargetManager.getBidderToken(context)
    }
    fun createInterstitialAd(slotId: Int, context: Context): InterstitialAd
    fun createRewardedAd(slotId: Int, context: Context): RewardedAd
    fun initializeMyTargetSDK(context: Context)
    fun addDeviceToTestMode(deviceIdentifier: String)
}
