/*
 * Turns an Identification snapshot into the flat set of strings and flags that the analytics
 * engine is configured with. Only the companion's from can build an instance. It picks the app id,
 * formats the first-install day and copies the remaining fields unchanged.
 */
package com.beltatia.platform.services.analytics

import com.beltatia.platform.api.identification.Identification
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone

/**
 * Pure mapping from the resolved identity to the engine configuration. The
 * `android-` prefixing of the Topaz app id ([prefixedTopazAppId]) lives here.
 */
internal class AnalyticsEngineConfiguration private constructor(
  internal val topazAppId: String,
  internal val accountId: String,
  internal val firstInstallId: String,
  internal val firstInstallDay: String,
  internal val firstInstallVersion: String,
  internal val firstInstallBuildNumber: String,
  internal val currentInstallId: String,
  internal val isReinstall: Boolean,
  internal val isDebug: Boolean,
) {
  companion object {
    fun from(
      identification: Identification,
      topazAppIdOverride: String,
      isDebug: Boolean,
    ): AnalyticsEngineConfiguration {
      val firstInstall = identification.firstInstall
      // An empty override falls back to projectId. For example, override "" with projectId "game"
      // gives "android-game", while override "android-game" is kept as is.
      val topazAppId = topazAppIdOverride.ifEmpty { identification.projectId }.prefixedTopazAppId()

      return AnalyticsEngineConfiguration(
        topazAppId = topazAppId,
        accountId = identification.player.accountId,
        firstInstallId = identification.deviceId,
        firstInstallDay = installDay(Date(firstInstall.gameInstallEpochMillis)),
        firstInstallVersion = firstInstall.gameVersion,
        firstInstallBuildNumber = firstInstall.gameBuildNumber,
        currentInstallId = identification.currentInstall.gameInstallId,
        isReinstall = identification.isReinstall,
        isDebug = isDebug,
      )
    }

    /**
     * Formats the day in UTC with the US locale, so epoch millis 0 yields "1970-01-01" whatever
     * the device's time zone or language.
     */
    private fun installDay(installDate: Date): String {
      // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
      val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
        timeZone = SimpleTimeZone(0, "UTC") // UTC
      }

      return formatter.format(installDate)
    }

    private fun String.prefixedTopazAppId(): String = if (startsWith(TOPAZ_APP_ID_PREFIX)) this else "$TOPAZ_APP_ID_PREFIX$this"

    private const val TOPAZ_APP_ID_PREFIX = "android-"
  }
}
