package p.haeg.adnetworks

/**
 * Registry of TikTok SDK activity class names, grouped by ad format.
 */
object TikTokActivityRegistry {

    /**
     * Activities shared by interstitial and rewarded ads.
     */
    val sharedActivities = listOf(
        "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",

        "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTAdActivity",
        "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTWebsiteActivity",
        "com.bytedance.sdk.openadsdk.activity.TTFullWebActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTFullScreenVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTAdActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTPlayableLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTVideoLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTFullScreenExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.single.IABLandingPageActivity"
    )

    /**
     * Activities specific to interstitial ads.
     */
    val interstitialActivities = listOf(
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity",
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity"
    )

    /**
     * Activities specific to rewarded ads.
     */
    val rewardActivities = listOf(
        "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTRewardVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTRewardExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardWebActivity"
    )

    /**
     * Checks that the TikTok SDK is present and the image mode is 5, 15 or 50.
     *
     * @param imageMode The image mode to check
     * @return true if the SDK is present and the image mode is supported
     */
    fun isSupportedImageMode(imageMode: Int): Boolean {
        // The SDK check comes first, so 5, 15 or 50 still return false when ClassAvailability
        // reports the TikTok constants class absent.
        if (!ClassAvailability.isAvailable("com.bytedance.sdk.openadsdk.TTAdConstant")) return false

        // Only exact matches pass. For example, 10, 0 and negatives all return false.
        val supportedModes = listOf(5, 15, 50)
        return imageMode in supportedModes
    }

    /**
     * Returns the rewarded ad activities followed by the shared activities.
     */
    val rewardedActivities: List<String> get() = rewardActivities + sharedActivities

    /**
     * Returns the interstitial ad activities followed by the shared activities.
     */
    val interstitialsActivities: List<String> get() = interstitialActivities + sharedActivities
}
