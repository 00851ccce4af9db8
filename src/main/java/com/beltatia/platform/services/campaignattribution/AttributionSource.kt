package com.beltatia.platform.services.campaignattribution

/**
 * Source of an attribution result, mapped to the values of the server's wire format.
 *
 * [NONE] = no usable source is available; it has no wire value (`null`).
 */
enum class AttributionSource {
    NONE,
    SINGULAR_CALLBACK,
    SINGULAR_POSTBACK;

    /** The value of this source in the wire format; `null` for [NONE]. */
    fun toWireValue(): String? = when (this) {
        SINGULAR_CALLBACK -> SINGULAR_CALLBACK_WIRE_VALUE
        SINGULAR_POSTBACK -> SINGULAR_POSTBACK_WIRE_VALUE
        // NONE maps to null and null maps back to NONE, so all three values round-trip.
        NONE -> null
    }

    companion object {
        // Values of the server's wire format.
        const val SINGULAR_CALLBACK_WIRE_VALUE: String = "singular_callback"
        const val SINGULAR_POSTBACK_WIRE_VALUE: String = "singular_postback"

        /**
         * Wire value -> attribution source
         * (`"singular_callback"`/`"singular_postback"`, anything else/`null` -> [NONE]).
         */
        fun fromWireValue(wireValue: String?): AttributionSource = when (wireValue) {
            // Matching is exact and case-sensitive. Unknown values become NONE instead of failing.
            SINGULAR_CALLBACK_WIRE_VALUE -> SINGULAR_CALLBACK
            SINGULAR_POSTBACK_WIRE_VALUE -> SINGULAR_POSTBACK
            else -> NONE
        }
    }
}
