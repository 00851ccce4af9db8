/*
 * Reads system wall-clock milliseconds and measures time elapsed since an instant.
 */
package com.eldatec.libs.ads.core.infrastructure

import com.eldatec.libs.ads.core.domain.Timer

class DefaultTimer : Timer {

    override fun currentTimeMillis() = System.currentTimeMillis()

    override fun elapsedTimeInMillis(timeInMillis: Long): Long = with(currentTimeMillis()) {
        // Future instants yield zero, never negative.
        if (timeInMillis > this) return 0L

        this - timeInMillis
    }

}
