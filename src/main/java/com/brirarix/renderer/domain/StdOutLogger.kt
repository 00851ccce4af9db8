package com.brirarix.renderer.domain

/**
 * Prints messages at or above logLevel to standard output.
 */
class StdOutLogger(private val logLevel: LogLevel) : Logger {
    override fun log(logLevel: LogLevel, message: String) {
        if (logLevel >= this.logLevel) println("Renderer $logLevel: $message")
    }
}
