package com.brirarix.libs.ads.core.domain.banner

/**
 * Banner sizes in dp, smallest first.
 */
enum class BannerSize(val width: Int, val height: Int) {
    SMALL(320, 50),
    MEDIUM(468, 60),
    LARGE(728, 90)
}
