package adsmanager.core

/**
 * Hides the hosted banner for the given placement.
 */
internal fun WildlifeAdsManager.hideBanner(placementId: String) {
    // Unlike destroyBanner, this keeps the placement's binding in hostedBannerSlots.
    mediation.hideHostedBanner(placementId)
}
