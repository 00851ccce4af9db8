/*
 * Receives renderer messages, each with its severity level.
 */
package com.brirarix.renderer.domain

interface Logger {
    fun log(logLevel: LogLevel, message: String)
}
