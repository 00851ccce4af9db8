/*
 * Groups the cost-adjusted config, the banner clock state and the optional interstitial and
 * rewarded previews into one immutable value for the debug console. The duration-adjusted fields
 * default to a fresh config and no preview, so callers can leave them out.
 */
package adsmanager.core.debug

import adsmanager.core.analytics.BannerAdjustedReport
import adsmanager.core.analytics.DurationAdjustedReport
import adsmanager.core.configuration.CostAdjustedConfig
import adsmanager.core.configuration.DurationAdjustedConfig
import adsmanager.core.mediation.BannerClockSnapshot

data class BannerAdjustedDebugSnapshot(
    val config: CostAdjustedConfig,
    val clock: BannerClockSnapshot,
    val interstitialPreview: BannerAdjustedReport?,
    val rewardedPreview: BannerAdjustedReport?,
    val durationAdjustedConfig: DurationAdjustedConfig = DurationAdjustedConfig(),
    val durationAdjustedInterstitialPreview: DurationAdjustedReport? = null,
)
