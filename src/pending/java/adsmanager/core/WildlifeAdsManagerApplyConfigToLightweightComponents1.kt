/*
 * Forwards a new WildAdsConfig to the manager's offlineBypass component only.
 */
package adsmanager.core

import adsmanager.core.configuration.WildAdsConfig

public fun WildlifeAdsManager.applyConfigToLightweightComponents1(newConfig: WildAdsConfig) {
    this.offlineBypass.onConfigurationChanged(newConfig);
}
