package com.beltatia.platform.services.identification

import android.content.Context
import java.util.UUID

/**
 * Derives the device ID from the ANDROID_ID: ANDROID_ID → canonical hex form →
 * deterministic UUIDv5 under a fixed namespace derived from NAMESPACE_DNS → string.
 *
 * The same ANDROID_ID always yields the same device ID.
 *
 * When no ANDROID_ID is available, generation returns null.
 */
object DeviceIdGenerator {
    /** Canonical hex form length: hex ANDROID_IDs shorter than this are zero-padded to it. */
    private const val ANDROID_ID_HEX_LENGTH = 16

    /**
     * The deterministic-v5 namespace.
     * Changing it changes every device ID.
     */
    private val WILDLIFE_DEVICE_ID_NAMESPACE: UUID =
        UUIDType5.fromName(UUIDType5.NAMESPACE_DNS, "device-id.platform.example")

    /** ANDROID_ID → canonical hex form: hex IDs shorter than 16 are zero-padded; anything else is kept as is. */
    private fun canonicalize(androidId: String): String {
        // Both letter cases count as hex, and the case is kept. So "ABC" and "abc" produce
        // different device IDs.
        val isHex = androidId.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
        // Short hex IDs are padded: "abc123" becomes "0000000000abc123". Longer or non-hex IDs
        // pass through unchanged.
        return if (isHex && androidId.length < ANDROID_ID_HEX_LENGTH) {
            androidId.padStart(ANDROID_ID_HEX_LENGTH, '0')
        } else {
            androidId
        }
    }

    /**
     * Generates the deterministic device ID, or ``null`` when no ANDROID_ID is available.
     * The last classified status is exposed via [lastStatus] for diagnostics.
     */
    fun generate(context: Context): String? {
        val result = AndroidIdProvider.readAndClassify(context)
        // The status is recorded before the null check, so a failed read still updates lastStatus.
        lastStatus = result.status
        val androidId = result.androidId ?: return null
        return UUIDType5
            .fromName(WILDLIFE_DEVICE_ID_NAMESPACE, canonicalize(androidId))
            .toString()
    }

    /** Last classification outcome from [generate]; `null` before any attempt. */
    var lastStatus: AndroidIdProvider.Status? = null
        /**
         * Only this module can set the status. Callers elsewhere can only read it.
         */
        internal set
}
