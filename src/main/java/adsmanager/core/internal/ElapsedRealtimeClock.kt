/*
 * Clock reading Android's elapsed time since boot, unaffected by wall-clock changes.
 */
package adsmanager.core.internal

import android.os.SystemClock

internal object ElapsedRealtimeClock : Clock {
    override fun nowMs(): Long = SystemClock.elapsedRealtime()
}
