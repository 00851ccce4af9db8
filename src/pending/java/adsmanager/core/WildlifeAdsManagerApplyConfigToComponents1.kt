/*
 * Forwards a new WildAdsConfig to the manager's mediation component only.
 */
package adsmanager.core

import adsmanager.core.configuration.WildAdsConfig

public fun WildlifeAdsManager.applyConfigToComponents1(newConfig: WildAdsConfig) {
    this.mediation.onConfigurationChanged(newConfig);
}
