/*
 * Holds a fixed list of fully qualified Mintegral SDK Activity class names, grouped as reward
 * video, interstitial and other activities.
 */
package p.haeg.adapter

object MintegralRewardActivities {
    /**
     * The names are plain strings, so the SDK classes are never loaded here.
     */
    val activityClassNames = listOf(
        "com.mbridge.msdk.newreward.player.MBRewardVideoActivity",
        "com.mbridge.msdk.config.activity.MBRewardVideoActivity",
        "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
        // ----- Interstitial
        "com.mbridge.msdk.interstitial.view.MBInterstitialActivity",
        // ----- Other
        "com.mbridge.msdk.activity.DomainMBCommonActivity",
        "com.mbridge.msdk.activity.MBBaseActivity",
        "com.mbridge.msdk.activity.MBCommonActivity",
    )
}
