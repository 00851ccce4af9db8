/*
 * Records, at one moment, how many banner, interstitial and rewarded ads were viewed this session,
 * how long ago impressions happened, and the consent flag, then formats them as a string map.
 * capture reads ImpressionSessionTracker and ConsentManager once at call time, so later
 * impressions do not change an existing snapshot; getDictionary only formats stored fields.
 */
package adsmanager.core.analytics

import adsmanager.core.api.AdType
import adsmanager.core.internal.utils.ConsentManager
import adsmanager.core.mediation.ImpressionSessionTracker

// Snapshot of the session's ad view history and user consent, flattened by
// getDictionary into string parameters.
data class SessionViewStats(
    val millisecondsSinceSessionLastImpression: Long,
    val millisecondsSinceSessionLastVideoImpression: Long,
    val sessionBannerViews: Int,
    val sessionInterstitialViews: Int,
    val sessionRewardedViews: Int,
    val userConsent: Boolean,
) {
    /**
     * session_video_views is not stored but summed here from interstitial and rewarded counts, so
     * 2 interstitial plus 3 rewarded views give "5".
     */
    fun getDictionary(): Map<String, String> = mapOf(
        "milliseconds_since_session_last_impression" to millisecondsSinceSessionLastImpression.toString(),
        "milliseconds_since_session_last_video_impression" to millisecondsSinceSessionLastVideoImpression.toString(),
        "session_banner_views" to sessionBannerViews.toString(),
        "session_interstitial_views" to sessionInterstitialViews.toString(),
        "session_rewarded_views" to sessionRewardedViews.toString(),
        "session_video_views" to (sessionInterstitialViews + sessionRewardedViews).toString(),
        "user_consent" to userConsent.toString(),
    )

    companion object {
        // Only the last-impression gap depends on the passed adType; the video gap and all three
        // counts ignore it.
        fun capture(adType: AdType): SessionViewStats {
            val tracker = ImpressionSessionTracker
            return SessionViewStats(
                millisecondsSinceSessionLastImpression = tracker.millisecondsSinceSessionLastImpression(adType),
                millisecondsSinceSessionLastVideoImpression = tracker.millisecondsSinceSessionLastVideoImpression(),
                sessionBannerViews = tracker.sessionViewCount(AdType.BANNER),
                sessionInterstitialViews = tracker.sessionViewCount(AdType.INTERSTITIAL),
                sessionRewardedViews = tracker.sessionViewCount(AdType.REWARDED),
                userConsent = ConsentManager.userConsent,
            )
        }
    }
}
