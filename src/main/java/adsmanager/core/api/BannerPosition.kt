package adsmanager.core.api

/**
 * Positions a banner can be placed at.
 */
enum class BannerPosition {
    /**
     * Unlike BannerAutoPosition, this is not serializable and has no LEFT_RIGHT or TOP_BOTTOM.
     */
    TOP,
    BOTTOM,
    RIGHT,
    LEFT,
    TOP_RIGHT,
    TOP_LEFT,
}
