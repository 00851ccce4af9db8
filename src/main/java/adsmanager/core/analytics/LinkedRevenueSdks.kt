/*
 * Bundles two independent boolean flags into one value type that gets equality and copy from being
 * a data class.
 */
package adsmanager.core.analytics

data class LinkedRevenueSdks(
  val singular: Boolean,
  val firebaseAnalytics: Boolean,
)
