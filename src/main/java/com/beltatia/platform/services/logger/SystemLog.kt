package com.beltatia.platform.services.logger

import android.util.Log

/**
 * The default implementation of the SDK's log output over Android's [Log].
 */
internal object SystemLog : PlatformLoggerOverride
{
    private const val DEFAULT_TAG = "Platform"

    /** Writes a log record with the given level, tag, message and exception to the system.
     *
     * @param level The log level of the message.
     * @param prefix The tag for the log entry (e.g. a module or class name); an empty one falls back to the default tag.
     * @param message The text description of the log entry.
     * @param throwable The exception related to the situation.
     * @param line The whole log record as it originally was constructed from the arguments above.
     */
    override fun log(level: PlatformLogLevel, prefix: String, message: String, throwable: Throwable?, line: String)
    {
        // The prebuilt line is not used here. Tag, message and throwable go to Log separately, so
        // Log appends the stack trace itself.
        return write(level, if (prefix.isEmpty()) DEFAULT_TAG else prefix, message, throwable)
    }

    /** Writes a log line without any information about a specific Platform module.
     *
     * @param level The log level of the message.
     * @param line The whole log record.
     */
    override fun log(level: PlatformLogLevel, line: String)
    {
        // A whole line carries no module, so it uses the default tag and no throwable.
        write(level, DEFAULT_TAG, line, null)
    }

    private fun write(level: PlatformLogLevel, tag: String, message: String, throwable: Throwable?)
    {
        when (level)
        {
            // Android Log has no fatal level, so FATAL is written at error level.
            PlatformLogLevel.FATAL, PlatformLogLevel.ERROR -> Log.e(tag, message, throwable)
            PlatformLogLevel.WARN -> Log.w(tag, message, throwable)
            PlatformLogLevel.INFO -> Log.i(tag, message, throwable)
            PlatformLogLevel.DEBUG -> Log.d(tag, message, throwable)
            PlatformLogLevel.TRACE -> Log.v(tag, message, throwable)
            else -> {}
        }
    }
}
