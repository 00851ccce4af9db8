package io.adn.sdk.internal.domain.model.config

/**
 * Server-driven config
 *
 * @property diagnosticEnabled Enable in-app SDK diagnostic panel
 * @property bootTimeEnabled Send boot times for SDK cold start.
 * @property tokenEncryptionEnabled Turn on/off encryption for payload.
 * @property sessionInactivityDurationSeconds Amount of time in seconds that must pass for a new
 * session to start.
 * @property extraInitDebug Send additional SDK info to be dumped to console.
 * @property playableTrackingEnabled Enable supplemental tracking for playable creatives.
 * @property playableTrackingScriptUrl Script URL for playable creative tracking library.
 * @property evrovelClassNames List of evrovel sdk class names to try to load
 */
internal data class RemoteInitConfig(
  val diagnosticEnabled: Boolean,
  val bootTimeEnabled: Boolean,
  val tokenEncryptionEnabled: Boolean,
  val sessionInactivityDurationSeconds: Int,
  val extraInitDebug: String?,
  val playableTrackingEnabled: Boolean,
  val playableTrackingScriptUrl: String?,
  val evrovelClassNames: List<String>,
)
