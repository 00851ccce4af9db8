/*
 * Pairs the automatic banner position for portrait with the one for landscape.
 */
package adsmanager.core.api

data class BannerPositions(
    val portrait: BannerAutoPosition,
    val landscape: BannerAutoPosition,
) {
    companion object {
        /**
         * Same position for both orientations.
         */
        fun all(position: BannerAutoPosition): BannerPositions {
            return BannerPositions(position, position)
        }
    }
}
