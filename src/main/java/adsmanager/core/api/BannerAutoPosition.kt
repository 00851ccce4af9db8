package adsmanager.core.api

import kotlinx.serialization.Serializable

/**
 * Positions a banner can be placed at automatically.
 */
@Serializable
enum class BannerAutoPosition {
    /**
     * Serialized by constant name, so renaming a constant changes the encoded value.
     */
    LEFT_RIGHT,
    TOP_BOTTOM,
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    TOP_RIGHT,
    TOP_LEFT,
}
