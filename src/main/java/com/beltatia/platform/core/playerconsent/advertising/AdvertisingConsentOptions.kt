/*
 * Holds timeouts, retry settings and a debug flag for advertising consent, with timed values in
 * milliseconds.
 */
package com.beltatia.platform.core.playerconsent.advertising

/**
 * Every field defaults to a companion constant except the retryable show errors, which default to
 * only InvalidOperation, and debug, which defaults to off.
 */
data class AdvertisingConsentOptions(
    val providerTimeoutMs: Long = DEFAULT_PROVIDER_TIMEOUT_MS,
    val presentationTimeoutMs: Long = DEFAULT_PRESENTATION_TIMEOUT_MS,
    val deadHostRetryIntervalMs: Long = DEFAULT_DEAD_HOST_RETRY_INTERVAL_MS,
    val maxFormShowRetries: Int = DEFAULT_MAX_FORM_SHOW_RETRIES,
    val retryableShowErrors: Set<AdvertisingConsentProviderErrorCode> = setOf(AdvertisingConsentProviderErrorCode.InvalidOperation),
    val debug: Boolean = false,
) {
    companion object {
        const val DEFAULT_PROVIDER_TIMEOUT_MS = 5_000L
        const val DEFAULT_PRESENTATION_TIMEOUT_MS = 10_000L
        const val DEFAULT_DEAD_HOST_RETRY_INTERVAL_MS = 1_000L
        const val DEFAULT_MAX_FORM_SHOW_RETRIES = 3
    }
}
