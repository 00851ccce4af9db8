/*
 * Consent settings with defaults: timeouts in milliseconds, form show retries, retryable error
 * codes and debug mode. JvmOverloads lets Java callers leave out trailing arguments.
 */
package com.beltatia.platform.api.playerconsent

data class AdvertisingConsentOptions @JvmOverloads constructor(
  val providerTimeoutMillis: Long = 5_000L,
  val presentationTimeoutMillis: Long = 10_000L,
  val deadHostRetryIntervalMillis: Long = 1_000L,
  val maxFormShowRetries: Int = 3,
  val retryableShowErrors: Set<String> = setOf("InvalidOperation"),
  val debug: Boolean = false,
)
