package adsmanager.core

import adsmanager.core.configuration.IdlePlacement

/**
 * Configures the idle interstitial from the idle placement. While it is enabled the idle input
 * hooks are attached to the current Activity; otherwise every attached hook is detached.
 */
private fun WildlifeAdsManager.applyIdlePlacement(placement: IdlePlacement?) {
    idlePlacementId = placement?.placementId
    idleInterstitial.configure(placement)
    // isEnabled is read only after configure, so it reflects the new placement.
    if (idleInterstitial.isEnabled) {
        attachIdleInputToCurrentActivity()
    } else {
        idleInputHook.detachAll()
    }
}
