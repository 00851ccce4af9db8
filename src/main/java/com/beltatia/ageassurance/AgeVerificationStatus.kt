package com.beltatia.ageassurance

enum class AgeVerificationStatus(val value: Int) {
    UNKNOWN(-1),
    VERIFIED(0),
    SUPERVISED(1),
    DECLARED(2);

    companion object {
        // Raw statuses 1 to 3 all map to SUPERVISED; 4 and unmapped values are UNKNOWN.
        fun fromInt(status: Int?): AgeVerificationStatus {
            return when (status) {
                0 -> VERIFIED
                1 -> SUPERVISED
                2 -> SUPERVISED
                3 -> SUPERVISED
                // Raw 5 maps to DECLARED although DECLARED.value is 2, so fromInt is not the
                // inverse of value.
                5 -> DECLARED
                null -> UNKNOWN
                else -> UNKNOWN
            }
        }
    }
}
