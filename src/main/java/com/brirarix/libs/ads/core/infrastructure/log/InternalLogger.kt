/*
 * Turns each message into a multi-line block with the level, package, UTC timestamp, caller name
 * and payload lines, and writes it to adsLog when verbose logging allows. It may also send the
 * message as an "ads:log" analytics event. Remote sending uses shared companion state that start
 * must fill first; until then remoteLog returns at once. Each instance works out its caller name
 * once, from the string of the object doing the logging.
 */
package com.brirarix.libs.ads.core.infrastructure.log

import com.eldatec.libs.ads.core.infrastructure.log.LogType

import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.configuration.LogLevel
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.json.GsonProvider

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

/**
 * Internal logger with support of id and segmentation
 */
internal class InternalLogger(
   objectThatIsLogging: String,
   private val loggingPackage: LoggingPackage,
   private val allowRemoteLogging: Boolean = true,
   private val adsLog: AdsLog
) : SMLogger {

   /**
    * These fields are shared by all instances and set by start; remote logging stays off while
    * adsConfig or sessionService is null.
    */
   companion object {

      fun start(
         analyticsRepository: AnalyticsRepository,
         sessionService: SessionService,
         adsConfig: AdsConfig,
         loggingLevelResolver: LoggingLevelResolver,
      ) {
         this.analyticsRepository = analyticsRepository
         this.sessionService = sessionService
         this.adsConfig = adsConfig
         this.loggingLevelResolver = loggingLevelResolver
      }

      var analyticsRepository: AnalyticsRepository? = null

      var sessionService: SessionService? = null

      var adsConfig: AdsConfig? = null

      var loggingLevelResolver: LoggingLevelResolver? = null

      private val timeZone = TimeZone.getTimeZone("UTC")

   }

   /**
    * Keeps the text after the last dot and before the first at sign, so "a.b.Foo@1a2b" gives
    * "Foo", and falls back to "unknown" on failure.
    */
   private val locator = kotlin.runCatching {
      objectThatIsLogging.split(".").lastOrNull()
         ?.split("@")?.firstOrNull()
   }.getOrNull() ?: "unknown"

   /**
    * Each instance gets its own formatter because SimpleDateFormat holds mutable state and is not
    * thread-safe.
    */
   private val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US).apply {
      timeZone = InternalLogger.timeZone
   }

   private fun getTimeStamp(): String {
      // An ArrayIndexOutOfBoundsException while formatting gives a fixed placeholder, so that
      // exception does not escape a logging call.
      return try {
         dateFormat.format(Calendar.getInstance(timeZone).time)
      } catch (e: ArrayIndexOutOfBoundsException) {
         "00/00/0000 00:00:00.000"
      }
   }

   // Runs the action unless a resolver is set and verbose logging is off
   val ifVerbose: (() -> Unit) -> Unit = {
      if (loggingLevelResolver?.isVerboseLogging() != false) it.invoke()
   }

   /**
    * The payload adds one line per entry, so {id=7} appends "\n- id: 7"; an empty payload leaves
    * the base message unchanged.
    */
   private fun finalMessage(logLevel: LogLevel, message: String, payload: Map<String, Any?> = emptyMap()): String {
      val baseMessage = "\nSMLOG: $logLevel\n" +
            "${loggingPackage.emoji} $loggingPackage: ${getTimeStamp()} $locator | $message"
      return payload.entries.fold(baseMessage) { acc, entry ->
         acc + "\n- ${entry.key}: ${entry.value}"
      }
   }

   /**
    * Local output is gated by ifVerbose, while remoteLog is always called and applies its own
    * filters.
    */
   override fun critical(message: String, payload: Map<String, Any?>, error: Throwable) {
      ifVerbose {
         adsLog.e(locator, finalMessage(LogLevel.CRITICAL, message, payload), error)
      }
      remoteLog(LogLevel.CRITICAL, message, payload)
   }

   override fun debug(message: String, payload: Map<String, Any?>) {
      ifVerbose {
         adsLog.d(locator, finalMessage(LogLevel.DEBUG, message, payload))
      }
      remoteLog(LogLevel.DEBUG, message, payload)
   }

   override fun error(message: String, payload: Map<String, Any?>, error: Throwable) {
      ifVerbose {
         adsLog.e(locator, finalMessage(LogLevel.ERROR, message, payload), error)
      }
      remoteLog(LogLevel.ERROR, message, payload)
   }

   override fun info(message: String, payload: Map<String, Any?>) {
      ifVerbose {
         adsLog.i(locator, finalMessage(LogLevel.INFO, message, payload))
      }
      remoteLog(LogLevel.INFO, message, payload)
   }

   override fun trace(message: String, payload: Map<String, Any?>) {
      ifVerbose {
         adsLog.d(locator, finalMessage(LogLevel.TRACE, message, payload))
      }
      remoteLog(LogLevel.TRACE, message, payload)
   }

   override fun warning(message: String, payload: Map<String, Any?>) {
      ifVerbose {
         adsLog.w(locator, finalMessage(LogLevel.WARNING, message, payload))
      }
      remoteLog(LogLevel.WARNING, message, payload)
   }

   /**
    * Returns early when remote logging is disabled for this instance, when no config or session is
    * set, when logging is inactive, or when the level is below the configured one.
    */
   private fun remoteLog(level: LogLevel, message: String, extraLoggingParam: Map<String, Any?>) {
      if (allowRemoteLogging.not()) return
      val adsConfig = adsConfig ?: return
      if (adsConfig.loggingConfiguration?.status == AdsStatus.INACTIVE) return
      // Levels are compared by ordinal: with the configured level at ordinal 2, a message at
      // ordinal 1 is dropped and one at ordinal 3 is sent. A null logLevel drops every message.
      if ((adsConfig.loggingConfiguration?.logLevel ?: return).ordinal > level.ordinal) return
      val sessionInfo = sessionService?.get() ?: return

      // A payload "type" that is missing or not a LogType fails the cast and becomes UNKNOWN.
      val type: LogType = runCatching { extraLoggingParam["type"] as LogType }.getOrNull() ?: LogType.UNKNOWN

      val basicLoggingData: MutableMap<String, Any> = mutableMapOf(
         "fiu" to sessionInfo.firstInstallId,
         "userType" to sessionInfo.userType.toString(),
         "genericTags" to GsonProvider.gsonInstance.toJson(sessionInfo.customSegmentationTags),
         "level" to level.name,
         "timestamp" to getTimeStamp(),
         "logMessage" to message,
         "applicationId" to (adsConfig.applicationId ?: ""),
         "publisherId" to (adsConfig.publisherId ?: ""),
         "sdkVersion" to "11.2.0",
         "type" to type.name,
      )

      // Payload keys never override the basic fields, and null payload values are stored as the
      // string "null".
      extraLoggingParam.entries.map {
         if (!basicLoggingData.containsKey(it.key)) basicLoggingData[it.key] = it.value ?: "null"
      }

      // Every analytics backend returned gets the same map; nothing is sent without a repository.
      analyticsRepository?.analytics()?.forEach {
         it.sendEvent("ads:log", basicLoggingData)
      }
   }
}
