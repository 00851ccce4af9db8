package adsmanager.core.utils

import adsmanager.core.api.LogLevel

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports a fault that should never happen to Crashlytics as a non-fatal exception. "Safe": a
 * failing report is logged and never reaches the caller, which goes on with its own error path.
 */
internal fun safeFatalError(firebaseCrashlytics: FirebaseCrashlytics, exception: Throwable) {
    try {
        firebaseCrashlytics.recordException(exception)
    } catch (e: Exception) {
        WildLogger.log("safeFatalError: could not report ${exception.message}", LogLevel.ERROR, e)
    }
}
