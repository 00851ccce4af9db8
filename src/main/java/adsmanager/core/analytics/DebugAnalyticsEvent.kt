package adsmanager.core.analytics

import java.util.Date

data class DebugAnalyticsEvent(
  val timestamp: Date,
  val eventName: String,
  val parameters: Map<String, Any>,
  val cacheAttemptId: String?
) {
  /**
   * Timestamps with now; the attempt id comes from cache_attempt_id (the key the cache events
   * send it under), else attemptId, and only when it is a String.
   */
  constructor(eventName: String, parameters: Map<String, Any>) : this(
    timestamp = Date(),
    eventName = eventName,
    parameters = parameters,
    cacheAttemptId = parameters["cache_attempt_id"] as? String
      ?: parameters["attemptId"] as? String
  )
}
