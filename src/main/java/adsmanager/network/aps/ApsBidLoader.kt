/*
 * Turns a host APS bid request into an Amazon APS SDK ad request and reports the outcome back as
 * an ApsBid through the onComplete callback. initialize must run first: it registers the app key
 * with AdRegistration, sets MRAID and geolocation options, and stores the application context that
 * loadBid checks as its readiness flag. loadBid maps the host network enum to the SDK's, builds
 * either a video or a display request, and converts the SDK's success or failure callback into an
 * ApsBid. The companion extensions choose the SDK ad format to request and the format reported
 * back to the host.
 */
package adsmanager.network.aps

import adsmanager.core.api.AdType
import adsmanager.core.configuration.ApsConfig
import adsmanager.core.mediation.aps.ApsBid
import adsmanager.core.mediation.aps.ApsBidRequest
import adsmanager.core.mediation.aps.ApsFormat
import adsmanager.core.mediation.aps.ApsNetwork
import adsmanager.core.mediation.aps.IApsBidLoader
import android.content.Context
import com.amazon.aps.ads.ApsAdFormatProperties
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.MRAIDPolicy
import com.amazon.device.ads.SDKUtilities

/**
 * Bid loader backed by the Amazon APS SDK - the concrete loader behind the host's
 * `IApsBidLoader`.
 */
internal class ApsBidLoader : IApsBidLoader {
    // Application context set by initialize; null until APS is initialized.
    @Volatile
    var appContext: Context? = null

    /**
     * The application context is stored because it outlives any Activity passed in; this stored
     * value is what loadBid treats as proof that initialization happened.
     */
    override fun initialize(context: Context, config: ApsConfig) {
        appContext = context.applicationContext
        AdRegistration.getInstance(config.appKey, context)
        // MRAID versions 1.0 through 3.0 are declared together with the CUSTOM policy.
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        AdRegistration.useGeoLocation(config.useGeoLocation)

        // Testing and logging are only switched on here; a false flag makes no call at all.
        if (config.testMode) AdRegistration.enableTesting(true)
        if (config.loggingMode) AdRegistration.enableLogging(true)
    }

    override fun loadBid(request: ApsBidRequest, onComplete: (ApsBid) -> Unit) {
        // Without initialize, the callback still fires, synchronously and before any SDK call,
        // with a failed bid and no price point.
        if (appContext == null) {
            return onComplete(
                ApsBid(
                    slotUuid = request.slotUuid,
                    format = request.reportedFormat(),
                    isSuccess = false,
                    pricePoint = null,
                    error = "APS was not initialized"
                )
            )
        }

        // The when is exhaustive over ApsNetwork, so adding a value to that enum stops compilation
        // here until it is mapped.
        val network = when (request.network) {
            ApsNetwork.MAX -> ApsAdNetwork.MAX
            ApsNetwork.ADMOB -> ApsAdNetwork.ADMOB
            ApsNetwork.GOOGLE_AD_MANAGER -> ApsAdNetwork.GOOGLE_AD_MANAGER
            ApsNetwork.CUSTOM_MEDIATION -> ApsAdNetwork.CUSTOM_MEDIATION
        }

        val adNetworkInfo = ApsAdNetworkInfo(network)
        // Video requests carry the player size taken from the request's width and height, while
        // display requests carry no format properties.
        val adRequest = if (request.isVideo) {
            val properties = ApsAdFormatProperties.Builder()
                .setPlayerWidth(request.width)
                .setPlayerHeight(request.height)
                .build()
            ApsAdRequest(request.slotUuid, request.apsAdFormat(), properties, adNetworkInfo)
        } else {
            ApsAdRequest(request.slotUuid, request.apsAdFormat(), adNetworkInfo)
        }

        // On success the price point comes from SDKUtilities.getPricePoint; on failure the bid
        // carries the SDK error message and no price.
        adRequest.loadAd(object : DTBAdCallback {
            override fun onSuccess(response: DTBAdResponse) {
                onComplete(
                    ApsBid(
                        slotUuid = request.slotUuid,
                        format = request.reportedFormat(),
                        isSuccess = true,
                        pricePoint = SDKUtilities.getPricePoint(response),
                        error = null
                    )
                )
            }

            override fun onFailure(adError: AdError) {
                onComplete(
                    ApsBid(
                        slotUuid = request.slotUuid,
                        format = request.reportedFormat(),
                        isSuccess = false,
                        pricePoint = null,
                        error = adError.message
                    )
                )
            }
        })
    }

    companion object {
        /**
         * The first matching rule wins. Rewarded is checked before video, so a rewarded video maps
         * to REWARDED_VIDEO. Any other video request, a banner included, maps to INSTREAM_VIDEO. A
         * non-video interstitial maps to INTERSTITIAL, width 728 maps to LEADERBOARD, and anything
         * else, such as a 320-wide banner, maps to BANNER.
         */
        @JvmStatic
        internal fun ApsBidRequest.apsAdFormat() = when {
            adType == AdType.REWARDED -> ApsAdFormat.REWARDED_VIDEO
            isVideo -> ApsAdFormat.INSTREAM_VIDEO
            adType == AdType.INTERSTITIAL -> ApsAdFormat.INTERSTITIAL
            width == 728 -> ApsAdFormat.LEADERBOARD
            else -> ApsAdFormat.BANNER
        }

        /**
         * Unlike apsAdFormat, this reports INSTREAM_VIDEO only for interstitials. A 728-wide video
         * banner is therefore requested as INSTREAM_VIDEO but reported as LEADERBOARD, and a
         * 300-wide one is reported as BANNER.
         */
        @JvmStatic
        internal fun ApsBidRequest.reportedFormat() = when {
            adType == AdType.REWARDED -> ApsFormat.REWARDED_VIDEO
            adType == AdType.INTERSTITIAL && isVideo -> ApsFormat.INSTREAM_VIDEO
            adType == AdType.INTERSTITIAL -> ApsFormat.INTERSTITIAL
            width == 728 -> ApsFormat.LEADERBOARD
            else -> ApsFormat.BANNER
        }
    }
}
