package io.adn.sdk.internal.domain.model.privacy

/**
 * Model for special identifier for advertising/analytics use (e.g. GAID, Play Service's App Set ID).
 *
 * @property advertisingId Advertising identifier of the device
 * @property appSetId Google Play Services' unique-per-app,
 *   user-resettable identifier for advertising/analytics
 * @property appSetIdScope Scope of the App Set ID (device-level or app-level)
 * @property limitAdTrackingEnabled Whether the user has limited ad tracking
 */
internal data class AdvertisingInfo(
  val advertisingId: String?,
  val appSetId: String?,
  val appSetIdScope: Int?,
  val limitAdTrackingEnabled: Boolean?,
)
