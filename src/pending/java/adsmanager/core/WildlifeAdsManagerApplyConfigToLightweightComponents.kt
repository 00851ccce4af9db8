/*
 * Hands a new configuration only to the offline bypass component.
 */
package adsmanager.core

import adsmanager.core.configuration.WildAdsConfig

internal fun WildlifeAdsManager.applyConfigToLightweightComponents(newConfig: WildAdsConfig) {
    offlineBypass.onConfigurationChanged(newConfig)
}
