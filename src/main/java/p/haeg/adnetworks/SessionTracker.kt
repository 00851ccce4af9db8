package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The full-screen time limits in force this session: a format is limited once its switch is on, for the
 * seconds per network that AdQualityManager.timeLimits gives; limited with no seconds set is unlimited.
 */
internal class SessionTracker {
    val interstitialLimits: Map<AdSdk, Int>? get() = limits(AdFormat.INTERSTITIAL)
    val rewardedLimits: Map<AdSdk, Int>? get() = limits(AdFormat.REWARDED)
    val isInterstitialLimited: Boolean get() = AdQualityManager.isFormatEnabled(AdFormat.INTERSTITIAL)
    val isRewardedLimited: Boolean get() = AdQualityManager.isFormatEnabled(AdFormat.REWARDED)
    val isInterstitialUnlimited: Boolean get() = interstitialLimits.isNullOrEmpty()
    val isRewardedUnlimited: Boolean get() = rewardedLimits.isNullOrEmpty()

    private fun limits(adFormat: AdFormat): Map<AdSdk, Int>? =
        AdQualityManager.timeLimits[adFormat]?.timeLimitInSeconds
            ?.flatMap { (seconds, sdks) -> sdks.map { it to seconds } }
            ?.toMap()
}
