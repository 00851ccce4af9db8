package com.beltatia.platform_unity.services.configuration

/**
 * Bridge-owned error codes surfaced to the C# side.
 */
object ConfigurationBridgeErrorCodes {
  /** The platform has not been initialised. */
  const val UNAVAILABLE = "UNAVAILABLE"

  /** The fetch request could not be decoded. */
  const val INVALID_CONFIG = "INVALID_CONFIG"

  /** The SDK reported a fetch failure, or the requested source is unknown. */
  const val FETCH_FAILED = "FETCH_FAILED"

  /** The SDK reported a cache-clean failure. */
  const val CLEAN_FAILED = "CLEAN_FAILED"
}
