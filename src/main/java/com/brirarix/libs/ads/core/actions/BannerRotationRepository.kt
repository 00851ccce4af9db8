/*
 * Remembers the last filled banner position, starting at 0.
 */
package com.brirarix.libs.ads.core.actions

class BannerRotationRepository {
    private var lastFilledPosition = 0

    fun get() = lastFilledPosition

    fun set(position: Int) {
        lastFilledPosition = position
    }
}
