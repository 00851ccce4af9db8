package adsmanager.core

/**
 * Removes the hosted banner slot of a placement.
 */
internal class RemoveBannerSlotAction(
    @JvmField
    val manager: WildlifeAdsManager,
    @JvmField
    val placementId: String,
) {
    /**
     * Removes only the slot keyed by this placement id; other placements' slots stay.
     */
    operator fun invoke() {
        manager.hostedBannerSlots.remove(placementId)
    }
}
