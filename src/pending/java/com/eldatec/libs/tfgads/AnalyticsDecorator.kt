/*
 * Wraps another Analytics so each event is enriched before being forwarded. It adds a trackingId
 * picked by the event's adType from the main networks config and a fixed sdkVersion, then logs and
 * passes the event on.
 */
package com.eldatec.libs.tfgads

import android.util.Log

import com.eldatec.libs.ads.core.delivery.AdsConfig
import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.utils.StringUtils

class AnalyticsDecorator(private val analytics: Analytics,
                         private val remoteConfig: AdsConfig): Analytics {

    override fun sendEvent(eventName: String, eventParams: Map<String, Any>) {
        val params = eventParams.toMutableMap()
        if (eventParams.containsKey("adType")) {
            // Added only when adType is present. An unrecognised type such as "native" yields
            // "unknown".
            params["trackingId"] = getTrackingIdFor(eventParams["adType"].toString())
        }
        // Overwrites any sdkVersion the caller supplied.
        params["sdkVersion"] = "4.2.13"

        Log.d("AnalyticsDecorator", "\nEvent Name: $eventName \nparams: ${with(StringUtils) { params.print() }}")
        analytics.sendEvent(eventName, params.toMap())
    }

    private fun getTrackingIdFor(adType: String): String =
            when (adType) {
                "banner" -> remoteConfig.networks.bannersTrackingId
                "interstitial" -> remoteConfig.networks.interstitialsTrackingId
                "rewardedVideo" -> remoteConfig.networks.videosTrackingId
                else -> "unknown"
            }


}
