/*
 * Lets Unity read the current platform's tracking transparency status and advertising ID, and
 * receive status resolutions. Each call looks the service up again; with no platform, reads fall
 * back to PENDING or the zeroed ID, and enabling subscribes to nothing. Resolutions reach native
 * code only while the flag is on, and only through the callback guard.
 */
package com.beltatia.platform_unity.services.trackingtransparency

import android.util.Log
import com.beltatia.platform.api.trackingtransparency.TrackingTransparency
import com.beltatia.platform.api.trackingtransparency.TrackingTransparencyStatus
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard

internal object TrackingTransparencyUnityBridge {

    private const val TAG = "TrackingTransparencyUnityBridge"

    /**
     * Read by the event handler, so disabling stops up-calls without unsubscribing; volatile so
     * handlers on other threads see changes.
     */
    @Volatile
    private var callbackEnabled = false

    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    /**
     * Turns on delivery of status resolutions to Unity and subscribes to the current
     * tracking transparency service's resolution event.
     */
    @JvmStatic
    fun enableStatusResolvedCallback() {
        callbackEnabled = true

        val trackingTransparency = getTrackingTransparency() ?: return

        trackingTransparency.statusResolvedEvent.subscribe(this) { _, status ->
            if (callbackEnabled && getTrackingTransparency() === trackingTransparency) {
                val delivered = callbackGuard.runIfEngineAlive { nativeOnStatusResolved(status.wireValue) }

                if (!delivered) {
                    Log.d(TAG, "A resolution arrived after the player quit; dropping the up-call.")
                }
            }
        }
    }

    @JvmStatic
    fun disableStatusResolvedCallback() {
        callbackEnabled = false
    }

    @JvmStatic
    fun readAdvertisementId(): String {
        return getTrackingTransparency()?.advertisementId
            ?: TrackingTransparency.ZEROED_ADVERTISING_ID
    }

    @JvmStatic
    fun readStatus(): Int {
        // With no platform, reports PENDING in its wire form.
        val status = getTrackingTransparency()?.status
            ?: TrackingTransparencyStatus.PENDING

        return status.wireValue
    }

    private fun getTrackingTransparency(): TrackingTransparency? {
        return WildlifePlatformUnityBridge.platform?.trackingTransparency
    }

    /** Hands the wire value of a resolved status to Unity; implemented in native code. */
    private external fun nativeOnStatusResolved(status: Int)
}
