/*
 * Data-collection consent states with stable integer codes; of maps any unrecognized code to
 * UNKNOWN.
 */
package com.beltatia.platform.api.playerconsent

enum class DataCollectionConsentStatus(
    val value: Int,
) {
    UNKNOWN(0),
    NOT_APPLICABLE(1),
    GRANTED(2),
    DENIED(3),
    ;

    companion object {
        fun of(value: Int): DataCollectionConsentStatus {
            return entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
