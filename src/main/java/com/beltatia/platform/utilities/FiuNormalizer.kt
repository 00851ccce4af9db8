package com.beltatia.platform.utilities

import com.beltatia.platform.services.identification.IdentificationInternal
import java.util.Locale

/**
 * Single source of truth for the FIU-lowercasing rule.
 */
object FiuNormalizer {

    /**
     * Returns the FIU from the internal identification: the device id as is when it came from
     * the legacy plugin, otherwise the device id passed through [normalize].
     */
    internal fun fiu(identification: IdentificationInternal): String =
        if (identification.isDeviceIdFromLegacyPlugin()) {
            // Ids from the legacy plugin keep their original casing.
            identification.deviceId
        } else {
            // Locale.ROOT makes the result independent of the device locale; under a Turkish
            // locale, "I" would otherwise lowercase to a dotless ı.
            normalize(identification.deviceId)
        }

    /**
     * Returns [fiu] lowercased with [Locale.ROOT]; a blank [fiu] is returned unchanged and a
     * null one as an empty string.
     */
    fun normalize(fiu: String?): String =
        if (fiu.isNullOrBlank()) fiu.orEmpty() else fiu.lowercase(Locale.ROOT)
}
