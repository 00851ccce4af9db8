/*
 * Forwards SDK error lines, breadcrumb events and per-session identifiers into Crashlytics. Errors
 * and events are written as log lines, and session identifiers are written as custom keys under
 * one shared prefix.
 */
package adsmanager.core.analytics

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Crashlytics backend. Touches [FirebaseCrashlytics] only inside these
 * methods, each wrapped so an unavailable Firebase only produces a debug log.
 */
object FirebaseCrashReportContext : CrashReportContext {

    /**
     * The line is "[wild-ads]", then the code, then the message, joined by single spaces. For
     * example, code "E1" with message "timeout" logs "[wild-ads] E1 timeout".
     */
    override fun logError(errorCode: String, message: String) {
        try {
            FirebaseCrashlytics.getInstance().log("[wild-ads] $errorCode $message")
        } catch (e: Throwable) {
            WildLogger.log("[Analytics] crash log unavailable reason=${e.javaClass.simpleName}", LogLevel.DEBUG)
        }
    }

    /**
     * FirebaseBreadcrumbs.render builds the line, and only its result is logged. The Throwable
     * catch also covers anything render throws.
     */
    override fun logEvent(eventName: String, params: Map<String, String>) {
        try {
            FirebaseCrashlytics.getInstance().log(FirebaseBreadcrumbs.render(eventName, params))
        } catch (e: Throwable) {
            WildLogger.log("[Analytics] crash log unavailable reason=${e.javaClass.simpleName}", LogLevel.DEBUG)
        }
    }

    /**
     * If one setCustomKey throws, the keys set before it stay set and the rest are skipped.
     */
    override fun setSessionKeys(keys: SdkSessionKeys) {
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("${PREFIX}runtime_id", keys.runtimeId)
            crashlytics.setCustomKey("${PREFIX}user_id", keys.userId)
            crashlytics.setCustomKey("${PREFIX}fiu", keys.firstInstallId)
            crashlytics.setCustomKey("${PREFIX}project_id", keys.projectId)
            crashlytics.setCustomKey("${PREFIX}environment", keys.environment)
            crashlytics.setCustomKey("${PREFIX}webview_version", keys.webViewVersion)
        } catch (e: Throwable) {
            WildLogger.log("[Analytics] crash context unavailable reason=${e.javaClass.simpleName}", LogLevel.DEBUG)
        }
    }

    /**
     * Every session key gets this prefix, so runtimeId is stored as "wild_ads_runtime_id".
     */
    private const val PREFIX = "wild_ads_"
}
