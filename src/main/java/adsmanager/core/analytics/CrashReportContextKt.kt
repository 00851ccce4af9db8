@file:JvmName("CrashReportContextKt")

package adsmanager.core.analytics

/** Returns [FirebaseCrashReportContext] only when Crashlytics is linked; otherwise a no-op. */
fun linkedCrashReportContext(): CrashReportContext =
    if (LinkedAnalyticsSdks.crashlytics) FirebaseCrashReportContext else NoOpCrashReportContext
