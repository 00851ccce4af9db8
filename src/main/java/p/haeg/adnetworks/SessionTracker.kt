package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The full-screen time limits in force this session: a format is limited once its switch is on, for the
 * seconds per network that AdQualityManager2.timeLimits gives; limited with no seconds set is unlimited.
 */
class SessionTracker {
    val interstitialLimits: Map<AdSdk, Int>? get() = limits(AdFormat.INTERSTITIAL)
    val rewardedLimits: Map<AdSdk, Int>? get() = limits(AdFormat.REWARDED)
    val isInterstitialLimited: Boolean get() = AdQualityManager2.isFormatEnabled(AdFormat.INTERSTITIAL)
    val isRewardedLimited: Boolean get() = AdQualityManager2.isFormatEnabled(AdFormat.REWARDED)
    val isInterstitialUnlimited: Boolean get() = interstitialLimits.isNullOrEmpty()
    val isRewardedUnlimited: Boolean get() = rewardedLimits.isNullOrEmpty()

    /** Nothing is held between reads: the limits are read from the manager each time. */
    fun reset() = Unit

    private fun limits(adFormat: AdFormat): Map<AdSdk, Int>? =
        AdQualityManager2.timeLimits[adFormat]?.timeLimitInSeconds
            ?.flatMap { (seconds, sdks) -> sdks.map { it to seconds } }
            ?.toMap()
}
