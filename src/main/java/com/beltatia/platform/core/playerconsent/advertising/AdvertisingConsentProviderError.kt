package com.beltatia.platform.core.playerconsent.advertising

/**
 * Equality compares both code and message.
 */
data class AdvertisingConsentProviderError(
    val code: AdvertisingConsentProviderErrorCode,
    val message: String,
) {
    /** Converts to an [AdvertisingConsentError] using the code's name. */
    fun toAdvertisingConsentError(): AdvertisingConsentError =
        AdvertisingConsentError(code.name, message)
}
