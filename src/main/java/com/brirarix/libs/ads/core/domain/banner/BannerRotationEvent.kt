/*
 * Signals a banner rotation reacts to: reload time, cache success or cache failure.
 */
package com.brirarix.libs.ads.core.domain.banner

enum class BannerRotationEvent {
    TIME_TO_RELOAD,
    CACHE_SUCCESS,
    CACHE_FAILED
}
