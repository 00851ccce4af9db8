/*
 * Lists the reasons an ad display can fail, each with a fixed string code in `reason`. Most
 * entries repeat one set of checks for each ad format (banner, interstitial, rewarded video,
 * native): disabled, first session, max impressions per session and min interval between displays.
 * The rest cover connectivity, paying users, ads already showing or requested, and missing
 * configuration.
 */
package com.eldatec.libs.ads.core.domain.analytics

/**
 * A caller reads the code from `reason`, and it differs from the constant name:
 * REWARDED_VIDEO_DISABLED gives "VideoDisabled", so a lookup by name() would not find it.
 */
enum class DisplayFailedReason(val reason: String) {
    NO_INTERNET_CONNECTION("NoInternetConnection"),
    EMPTY_WATERFALL("EmptyWaterfall"),
    NO_AD_AVAILABLE("NoAdAvailable"),
    REGULAR_INTERSTITIAL_TO_PAYING_USER("RegularInterstitialToPayingUser"),
    REGULAR_VIDEO_TO_PAYING_USER("RegularVideoToPayingUser"),
    INTERSTITIAL_TO_PAYING_USER_DISABLED("InterstitialToPayingUserDisabled"),
    VIDEO_TO_PAYING_USER_DISABLED("VideoToPayingUserDisabled"),
    BANNER_TO_PAYING_USER_DISABLED("BannerToPayingUserDisabled"),
    ADS_DISABLED("AdsDisabled"),
    BANNER_DISABLED("BannerDisabled"),
    BANNER_FIRST_SESSION_DISABLED("BannerFistSessionDisabled"),
    BANNER_MAX_IMPRESSIONS_PER_SESSION("BannerMaxPerSession"),
    BANNER_MIN_INTERVAL_BETWEEN_DISPLAYS("BannerMinInterval"),
    INTERSTITIAL_DISABLED("InterstitialDisabled"),
    INTERSTITIAL_ADNET_ERROR("InterstitialAdNetError"),
    INTERSTITIAL_FIRST_SESSION_DISABLED("InterstitialFirsSessionDisabled"),
    INTERSTITIAL_MAX_IMPRESSIONS_PER_SESSION("InterstitialMaxPerSession"),
    INTERSTITIAL_MIN_INTERVAL_BETWEEN_DISPLAYS("InterstitialMinInterval"),
    REWARDED_VIDEO_DISABLED("VideoDisabled"),
    REWARDED_VIDEO_ADNET_ERROR("VideoAdNetError"),
    REWARDED_VIDEO_FIRST_SESSION_DISABLED("VideoFirstSessionDisabled"),
    REWARDED_VIDEO_MAX_IMPRESSIONS_PER_SESSION("VideoMaxPerSession"),
    REWARDED_VIDEO_MIN_INTERVAL_BETWEEN_DISPLAYS("VideoMinInterval"),
    UNKNOWN_REASON("Unknown_reason"),
    /**
     * This constant's code is "OnetimeAd", which shares no words with the constant's own name.
     */
    PRIMARY_WATERFALL_IN_ONE_TIME_AD("OnetimeAd"),
    NATIVE_DISABLED("NativeDisabled"),
    NATIVE_ADNET_ERROR("NativeAdNetError"),
    NATIVE_FIRST_SESSION_DISABLED("NativeFirstSessionDisabled"),
    NATIVE_MAX_IMPRESSIONS_PER_SESSION("NativeMaxPerSession"),
    NATIVE_MIN_INTERVAL_BETWEEN_DISPLAYS("NativeMinInterval"),
    /**
     * These two, and the entries after them, are not tied to one ad format.
     */
    ALREADY_SHOWING_AD("AlreadyShowingAd"),
    ALREADY_REQUESTED_AD("AlreadyRequestedAd"),
    BANNER_STOPPED_ROTATION("BannerStoppedRotation"),
    NO_CONFIGURATION_AVAILABLE("NoConfigurationAvailable"),
    NO_RTB_PLACEMENTS_FOR_AD_TYPE("NoRtbPlacementsForAdType")
}
