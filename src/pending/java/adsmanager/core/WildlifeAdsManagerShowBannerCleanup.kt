package adsmanager.core

/**
 * Drops the hosted slot binding for the placement.
 */
internal fun WildlifeAdsManager.showBannerCleanup(placementId: String) {
    // Only the slot binding goes; the mediation banner itself is not touched.
    hostedBannerSlots.remove(placementId)
}
