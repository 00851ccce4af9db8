/*
 * Tells whether ads are cached and how many. Ready reports its count, one by default, and NotReady
 * reports zero.
 */
package com.brirarix.libs.ads.core.domain.providers

sealed class AdsCacheStatus {

    abstract fun adsCached(): Int

    data class Ready(
        val numberOfAds: Int = 1
    ) : AdsCacheStatus() {
        override fun adsCached(): Int = numberOfAds
    }

    object NotReady : AdsCacheStatus() {
        override fun adsCached(): Int = 0
    }

}
