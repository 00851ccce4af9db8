/*
 * Lists the ways initialize can fail; repeated initialization is the only one.
 */
package com.beltatia.platform.services.analytics

/**
 * Failure modes of [AnalyticsImpl.initialize].
 */
enum class AnalyticsFailure {
  ALREADY_INITIALIZED,
}
