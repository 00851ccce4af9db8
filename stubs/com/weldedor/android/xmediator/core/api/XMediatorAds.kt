/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitSettings

/**
 * The SDK's entry: it starts on the main thread once given an app key (with none it never calls
 * back), keeps the consent, and hands out the ad formats. Every ad request fills with a placeholder.
 */
object XMediatorAds {
    internal val main = Handler(Looper.getMainLooper())

    @Volatile
    internal var context: Context? = null
        private set

    @Volatile
    var consentInformation: ConsentInformation? = null
        private set

    val eventTracker = EventTracker()
    val interstitial = InterstitialAds()
    val rewarded = RewardedAds()
    private val banner = BannerAds()

    fun startWith(activity: Activity, appKey: String, initSettings: InitSettings, callback: () -> Unit) {
        if (appKey.isEmpty()) {
            println("[xmediator] no app key: the SDK does not start")
            return
        }
        context = activity.applicationContext
        consentInformation = initSettings.consentInformation
        main.post {
            println("[xmediator] started app=$appKey test=${initSettings.test} consent=${consentInformation?.userConsent}")
            callback()
        }
    }

    fun setConsentInformation(information: ConsentInformation) {
        consentInformation = information
    }

    fun getBanner(): BannerAds = banner
}
