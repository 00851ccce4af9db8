/*
 * Declares the callback shapes that carry ad results to a listener: ad info, offline-bypass state
 * changes, a display success/error pair and hosted banner errors. Every argument is a String, Int,
 * Double or Boolean, and cached and displayed ad infos arrive as strings.
 */
package com.beltatia.platform_unity.wildlife_ads

interface IAdCallbacks {
    /**
     * A fun interface, so a Kotlin lambda can be passed wherever it is expected.
     */
    fun interface AdInfoCallback {
        fun onCallback(
            placementId: String,
            mediationId: Int,
            revenue: Double,
            adType: Int,
            opportunityId: String,
            impressionStrategy: String,
            cachedInterstitialAdInfos: String,
            cachedRewardedAdInfos: String,
            displayedAdInfos: String,
        )
    }

    fun interface OfflineBypassCallback {
        fun onOfflineBypassChanged(
            isBypassing: Boolean,
            airplaneMode: Boolean,
            wifiEnabled: Boolean,
            mobileDataEnabled: Boolean,
            hasActiveNetwork: Boolean,
            trigger: String,
        )
    }

    /**
     * A plain interface because it has two methods, so implementers must provide both; onError
     * takes the same nine leading arguments as onSuccess plus an error code and message.
     */
    interface DisplayedCallback {
        fun onSuccess(
            placementId: String,
            mediationId: Int,
            revenue: Double,
            adType: Int,
            opportunityId: String,
            impressionStrategy: String,
            cachedInterstitialAdInfos: String,
            cachedRewardedAdInfos: String,
            displayedAdInfos: String,
        )

        fun onError(
            placementId: String,
            mediationId: Int,
            revenue: Double,
            adType: Int,
            opportunityId: String,
            impressionStrategy: String,
            cachedInterstitialAdInfos: String,
            cachedRewardedAdInfos: String,
            displayedAdInfos: String,
            errorCode: Int,
            errorMessage: String,
        )
    }

    fun interface HostedBannerErrorCallback {
        fun onHostedBannerError(errorCode: Int, errorMessage: String, placementId: String)
    }
}
