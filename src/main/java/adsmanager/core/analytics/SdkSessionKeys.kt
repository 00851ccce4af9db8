/*
 * Groups six read-only string identifiers into one data class that compares and copies by value.
 */
package adsmanager.core.analytics

data class SdkSessionKeys(
  val runtimeId: String,
  val userId: String,
  val firstInstallId: String,
  val projectId: String,
  val environment: String,
  val webViewVersion: String,
)
