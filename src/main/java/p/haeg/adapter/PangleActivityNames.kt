/*
 * Groups Pangle SDK Activity class names into private reward, interstitial and full-screen lists,
 * and exposes them combined per ad format. Both public lists add the shared full-screen names, so
 * those names appear in the reward and interstitial results alike. A separate check accepts an
 * image mode only when the Pangle constants class can be found at runtime and the mode is one of
 * three fixed values.
 */
package p.haeg.adapter

import p.haeg.adnetworks.ClassAvailability

object PangleActivityNames {


    private val rewardActivityNames = listOf(
        "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTRewardVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTRewardExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardWebActivity"
    )
    private val interstitialActivityNames = listOf(
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity",
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity"
    )
    private val fullScreenActivityNames = listOf(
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
     * A new list is built on each read: the five reward names followed by the sixteen full-screen
     * names, 21 entries in all.
     */
    val allRewardActivityNames: List<String>
        get() = rewardActivityNames + fullScreenActivityNames

    /**
     * This list is also rebuilt on each access: the two interstitial names, then the same sixteen
     * full-screen names, 18 entries.
     */
    val allInterstitialActivityNames: List<String>
        get() = interstitialActivityNames + fullScreenActivityNames

    /**
     * Returns false whenever the class lookup fails, whatever the mode. With the class present, 15
     * gives true and 10 gives false. The set is built anew on every call.
     */
    fun isSupportedImageMode(imageMode: Int): Boolean {
        return ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdConstant")
                && imageMode in setOf(5, 15, 50)
    }
}
