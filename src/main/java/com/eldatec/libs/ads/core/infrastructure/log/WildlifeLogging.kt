/*
 * Writes SDK messages to the local AdsLog and, when settings allow, sends them as "ads:log" events
 * to analytics providers. Each instance is tied to one logging object and one LoggingPackage.
 * Every level method builds one formatted text for the local log and passes the raw message and
 * payload to remoteLog. The providers, session service, config and timer live in the companion and
 * are shared by every instance. Until start runs, adsConfig is null, so only local logs are
 * written, with timestamps from a DefaultTimer.
 */
package com.eldatec.libs.ads.core.infrastructure.log

import com.brirarix.libs.ads.core.infrastructure.log.AdsLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.configuration.LogLevel
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.DefaultTimer
import java.util.Date
import java.util.Locale

class WildlifeLogging(
    private val objectThatIsLogging: Any,
    private val loggingPackage: LoggingPackage,
    private val allowRemoteLogging: Boolean = true

) {

    // Simple class name of the logging object, e.g. "Foo" from "com.example.Foo@1a2b3c"
    private val locator: String = run {
        // A toString with no dots or "@" passes through whole, and a toString that throws yields
        // "unknown".
        return@run try {
            objectThatIsLogging.toString().split(".").lastOrNull()
                ?.split("@")
                ?.firstOrNull()
                ?: "unknown"
        } catch (t: Throwable) {
            "unknown"
        }
    }

    private var logger = AdsLog()
    private var gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * HH is the 24-hour clock, so the pattern needs no AM/PM field.
     */
    private var dateFormat = java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US)

    /**
     * The companion's timer supplies the time, so the timer passed to start governs every
     * instance's timestamps.
     */
    private fun getTimeStamp(): String {
        return dateFormat.format(Date(timer.currentTimeMillis()))
    }

    private fun finalMessage(logLevel: LogLevel, message: String, payload: Map<String, Any?> = emptyMap()): String {
        // For DEBUG in package CACHE, the text is a "WLSLOG: DEBUG" line, then "emoji CACHE:
        // timestamp Foo | message", then one "- key: value" line per payload entry in map order,
        // with null shown as "null".
        var finalMsg= "\nWLSLOG: $logLevel\n${loggingPackage.emoji} $loggingPackage: ${getTimeStamp()} $locator | $message"
        payload.entries.forEach {
            finalMsg += "\n- ${it.key}: ${it.value}"
        }
        return finalMsg
    }

    fun trace(message: String, payload: Map<String, Any?>) {
        val logMsg = finalMessage(
            LogLevel.TRACE,
            message,
            payload
        )
        // TRACE is written through the same d call as DEBUG.
        logger?.d(locator, logMsg)
        remoteLog(LogLevel.TRACE, message, payload)
    }

    fun debug(message: String, payload: Map<String, Any?>) {
        val logMsg = finalMessage(
            LogLevel.DEBUG,
            message,
            payload
        )
        logger?.d(locator, logMsg)
        remoteLog(LogLevel.DEBUG, message, payload)
    }

    fun info(message: String, payload: Map<String, Any?>) {
        val logMsg = finalMessage(
            LogLevel.INFO,
            message,
            payload
        )
        logger?.i(locator, logMsg)
        remoteLog(LogLevel.INFO, message, payload)
    }

    fun warning(message: String, payload: Map<String, Any?>) {
        val logMsg = finalMessage(
            LogLevel.WARNING,
            message,
            payload
        )
        logger?.w(locator, logMsg)
        remoteLog(LogLevel.WARNING, message, payload)
    }

    fun error(message: String, payload: Map<String, Any?>, error: Throwable) {
        val logMsg = finalMessage(
            LogLevel.ERROR,
            message,
            payload
        )
        // The throwable is written only to the local log, and remoteLog gets just the message and
        // payload.
        logger?.e(locator, logMsg, error)
        remoteLog(LogLevel.ERROR, message, payload)
    }

    fun critical(message: String, payload: Map<String, Any?>, error: Throwable) {
        val logMsg = finalMessage (
            LogLevel.CRITICAL,
            message,
            payload
        )
        logger?.e(locator, logMsg, error)
        remoteLog(LogLevel.CRITICAL, message, payload)
    }

    /**
     * Each check returns early, so an event goes out only when every gate passes.
     */
    private fun remoteLog(level: LogLevel, message: String, payload: Map<String, Any?>) {
        if (!allowRemoteLogging) return

        adsConfig ?: return

        // A missing loggingConfiguration passes this check, but the level check below then sends
        // nothing.
        if (adsConfig?.loggingConfiguration?.status == AdsStatus.INACTIVE) return

        // Levels compare by ordinal, and this return leaves remoteLog itself. With INFO
        // configured, a DEBUG entry is dropped if LogLevel declares DEBUG before INFO. A null
        // configured level sends nothing.
        adsConfig?.loggingConfiguration?.logLevel?.let { loggingLevel ->
            if (loggingLevel.ordinal > level.ordinal) return
        } ?: return
        // With no session service, or no current session info, nothing is sent.
        sessionService?.let { sessionService ->
            val info = sessionService.get() ?: return
            val type: LogType = payload["type"] as? LogType ?: LogType.UNKNOWN
            val data = mutableMapOf<String, Any>(
                "fiu" to info.firstInstallId,
                "userType" to info.userType.toString(),
                "level" to level.name,
                "timestamp" to getTimeStamp(),
                "logMessage" to message,
                "applicationId" to adsConfig?.applicationId.orEmpty(),
                "publisherId" to "wildlife",
                "sdkVersion" to "5.1.0",
                "type" to type.name
            ).apply {
                // Payload keys that match a fixed field, such as "type" or "level", are skipped,
                // so the fixed values win. Null payload values become the string "null".
                payload.forEach { (key, value) ->
                    if (!containsKey(key)) {
                        put(key, value ?: "null")
                    }
                }
            }
            // Every provider gets the same map, and an empty list sends nothing.
            for (provider in analytics) {
                provider.sendEvent("ads:log", data)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances, and start replaces all four values together.
         */
        var analytics: List<Analytics> = mutableListOf<Analytics>()
        var sessionService: SessionService? = null
        var adsConfig: AdsConfig? = null
        var timer: Timer = DefaultTimer()

        fun start(analytics: List<Analytics>, sessionService: SessionService, adsConfig: AdsConfig, timer: Timer) {
            this.analytics = analytics
            this.sessionService = sessionService
            this.adsConfig = adsConfig
            this.timer = timer
        }
    }
}
