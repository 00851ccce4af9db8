/*
 * Holds the ads settings read from remote config and converts them into the core delivery
 * AdsConfig. The no-argument constructor starts every field off or empty. mergeData then replaces
 * all fields from an incoming instance. toAdsConfig builds the final object: it turns each
 * NetworksRemoteConfig provider list into waterfall entries, the rtb string map into an RTBConfig
 * with fallbacks, and adds user data. NetworksRemoteConfig groups provider lists and tracking ids
 * per ad type.
 */
package com.eldatec.libs.tfgads

import androidx.annotation.Keep

import com.eldatec.libs.ads.core.delivery.AdsConfig
import com.eldatec.libs.ads.core.delivery.NetworksConfig
import com.eldatec.libs.ads.core.delivery.RTBConfig
import com.eldatec.libs.ads.core.delivery.UserData
import com.eldatec.libs.ads.core.delivery.WaterfallEntry
import com.eldatec.libs.remoteconfig.RemoteConfigCustomDataType

@Keep
open class AdsRemoteConfig : RemoteConfigCustomDataType<AdsRemoteConfig> {

    /**
     * All flags start false and bannersReloadWait is 30f * 1000 = 30000f. Maps, lists and network
     * configs start empty, so a fresh instance converts to a fully disabled config.
     */
    constructor() {
        enable = false
        videosEnable = false
        bannersEnable = false
        interstitialsEnable = false
        surveysEnable = false
        bannersReloadWait = 30f * 1000
        providersSetup = HashMap()
        networks = NetworksRemoteConfig()
        crossPromoNetworks = NetworksRemoteConfig()
        rtbConfig = HashMap()
    }

    var enable: Boolean
    var videosEnable: Boolean
    var interstitialsEnable: Boolean
    var surveysEnable: Boolean
    var bannersEnable: Boolean
    var bannersReloadWait: Float
    /**
     * Passed to AdsConfig unchanged.
     */
    var providersSetup : Map<String, Map<String, String>>
    var networks : NetworksRemoteConfig
    var crossPromoNetworks : NetworksRemoteConfig
    /**
     * Read only by toRTBConfig, under the keys "mode", "applicationId" and "exchangeHost".
     */
    var rtbConfig : Map<String, String>

    @Keep
    class NetworksRemoteConfig {

        constructor() {
            banners = ArrayList()
            interstitials = ArrayList()
            videos = ArrayList()
            videosTrackingId = ""
            interstitialsTrackingId = ""
            bannersTrackingId = ""
        }

        // An empty provider list is ignored and the fresh empty ArrayList stays. A non-empty list
        // is kept by reference, not copied. Tracking ids are stored as given.
        constructor(
            bannerProviders: List<Map<String, String>>,
            interstitialProviders: List<Map<String, String>>,
            videoProviders: List<Map<String, String>>,
            videosTrackingId: String,
            interstitialsTrackingId: String,
            bannersTrackingId: String
        ) {
            // Defaults come first because the list assignments below are conditional, and every
            // property must be definitely assigned in each constructor.
            banners = ArrayList()
            interstitials = ArrayList()
            videos = ArrayList()
            this.videosTrackingId = ""
            this.interstitialsTrackingId = ""
            this.bannersTrackingId = ""

            if (bannerProviders.isNotEmpty()) banners = bannerProviders
            if (interstitialProviders.isNotEmpty()) interstitials = interstitialProviders
            if (videoProviders.isNotEmpty()) videos = videoProviders
            this.videosTrackingId = videosTrackingId
            this.interstitialsTrackingId = interstitialsTrackingId
            this.bannersTrackingId = bannersTrackingId
        }

        private var banners : List<Map<String, String>>
        private var interstitials : List<Map<String, String>>
        private var videos : List<Map<String, String>>
        var videosTrackingId : String
        var interstitialsTrackingId : String
        var bannersTrackingId : String

        // The lists are private, so these getters are the only read path.
        fun getBannerProviders() = banners
        fun getInterstitialProviders() = interstitials
        fun getVideoProviders() = videos
    }

    /**
     * A null argument leaves everything as it is. Otherwise every field is replaced wholesale,
     * with no per-key merging, and maps and network configs become shared with toMerge.
     */
    override fun mergeData(toMerge: AdsRemoteConfig?) {
        if (toMerge == null) return

        enable = toMerge.enable
        videosEnable = toMerge.videosEnable
        bannersEnable = toMerge.bannersEnable
        bannersReloadWait = toMerge.bannersReloadWait
        interstitialsEnable = toMerge.interstitialsEnable
        surveysEnable = toMerge.surveysEnable
        providersSetup = toMerge.providersSetup
        networks = toMerge.networks
        crossPromoNetworks = toMerge.crossPromoNetworks
        rtbConfig = toMerge.rtbConfig
    }

    fun toAdsConfig(userId : String) =
            AdsConfig(
                enable,
                bannersEnable, bannersReloadWait,
                interstitialsEnable,
                videosEnable,
                providersSetup,
                toNetworksConfig(networks),
                toNetworksConfig(crossPromoNetworks),
                toRTBConfig(rtbConfig),
                UserData(userId, getSessionId())
            )

    /**
     * Arguments are passed in banners, interstitials, videos order for both providers and tracking
     * ids, which differs from the videos-first order of NetworksRemoteConfig's constructor.
     */
    private fun toNetworksConfig(config : NetworksRemoteConfig) = NetworksConfig(
        safeMapAdTypeConfig(config.getBannerProviders()),
        safeMapAdTypeConfig(config.getInterstitialProviders()),
        safeMapAdTypeConfig(config.getVideoProviders()),
        config.bannersTrackingId,
        config.interstitialsTrackingId,
        config.videosTrackingId
    )

    /**
     * Each missing key falls back separately. For example, a map holding only "mode" to "x" gives
     * mode "x", applicationId "" and the default exchangeHost.
     */
    private fun toRTBConfig(config : Map<String, String>) = RTBConfig(
            mode = config["mode"] ?: "disabled",
            applicationId = config["applicationId"] ?: "",
            exchangeHost = config["exchangeHost"] ?: "exchange.example:443"
    )

    // Only single-entry maps are kept; each becomes a waterfall entry of its key and value.
    fun safeMapAdTypeConfig(input: List<Map<String, String>>): List<WaterfallEntry> =
            input.filter { it.size == 1 }.map { WaterfallEntry(it.keys.first(), it.values.first()) }

    /**
     * Always returns the same fixed placeholder text, which toAdsConfig puts into UserData.
     */
    private fun getSessionId() = "X-X-X-X"
}
