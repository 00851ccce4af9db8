package adsmanager.core

/**
 * Destroys the hosted banner for this placement and drops its slot binding.
 */
internal fun WildlifeAdsManager.destroyBanner(placementId: String) {
    mediation.destroyHostedBanner(placementId)
    // The binding is removed after the mediation destroy, so it never outlives the banner.
    hostedBannerSlots.remove(placementId)
}
