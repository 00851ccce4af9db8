package p.haeg.adnetworks

import android.util.Log

/**
 * Logs the engine's caught errors; the engine goes on after each.
 */
object ErrorLogger {
    private const val TAG = "MibeFen"

    @JvmStatic
    fun log(error: Throwable) {
        Log.e(TAG, error.message, error)
    }

    /** A message of the engine's, such as an incident's summary in debug mode. */
    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun logError(error: Throwable) = log(error)

    @JvmStatic
    fun logException(error: Throwable) = log(error)

    @JvmStatic
    fun logWarning(message: String) {
        Log.w(TAG, message)
    }
}

fun logException(error: Throwable) = ErrorLogger.log(error)

/** Logs a caught error of the engine, which goes on after it. */
fun Throwable.logError() = ErrorLogger.logError(this)
