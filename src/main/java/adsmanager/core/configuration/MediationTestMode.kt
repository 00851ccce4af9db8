/*
 * Forces test mode on a config and its optional APS and LevelPlay sub-configs, and builds a
 * deduplicated test-device ID list.
 */
package adsmanager.core.configuration

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger

internal object MediationTestMode {
    private const val UNUSABLE_ADVERTISING_ID: String = "00000000-0000-0000-0000-000000000000"

    fun apply(config: WildAdsConfig, enabled: Boolean): WildAdsConfig {
        if (!enabled) return config

        WildLogger.log(
            "[Config] mediation test mode enabled test_ads_only=true revenue=none",
            LogLevel.WARNING
        )
        // Safe calls leave absent sub-configs null; only present ones get testMode set.
        return config.copy(
            mediationTestMode = true,
            apsConfig = config.apsConfig?.copy(
                testMode = true
            ),
            levelPlayConfig = config.levelPlayConfig?.copy(
                testMode = true
            )
        )
    }

    fun mergeTestDeviceIds(
        configured: List<String>,
        deviceIds: List<String>
    ): List<String> {
        // Keeps non-blank IDs that are neither configured nor the excluded constant, once each;
        // e.g. [a, a, b] with configured [b] gives [a].
        val discovered = deviceIds
            .filterNotNull()
            .filter {
                it.isNotBlank() &&
                    it != UNUSABLE_ADVERTISING_ID &&
                    it !in configured
            }
            .distinct()

        // Discovered IDs come first, then configured ones in their given order.
        return discovered + configured
    }
}
