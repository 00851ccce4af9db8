package com.brirarix.libs.ads.core.utils

sealed class StackTraceLines {
    object All : StackTraceLines()

    class Until(val lines: Int) : StackTraceLines()
}

/**
 * The error's stack trace as text, cut to the first lines when asked.
 */
fun getStackTrace(error: Throwable, stackTraceLines: StackTraceLines): String {
    val lines = error.stackTraceToString().lines()
    return when (stackTraceLines) {
        is StackTraceLines.All -> lines
        is StackTraceLines.Until -> lines.take(stackTraceLines.lines)
    }.joinToString("\n")
}
