/*
 * Forwards a new configuration to the mediation component's change handler.
 */
package adsmanager.core

import adsmanager.core.configuration.WildAdsConfig

internal fun WildlifeAdsManager.applyConfigToComponents(newConfig: WildAdsConfig) {
    mediation.onConfigurationChanged(newConfig)
}
