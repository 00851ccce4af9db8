/*
 * Logs at levels from trace to critical, each message with an optional map of payload fields.
 * critical and error take the Throwable after the defaulted payload, so a caller who leaves out
 * the payload must pass error by name.
 */
package com.brirarix.libs.ads.core.infrastructure.log

interface SMLogger {
    fun critical(message: String, payload: Map<String, Any?> = emptyMap(), error: Throwable)

    fun debug(message: String, payload: Map<String, Any?> = emptyMap())

    fun error(message: String, payload: Map<String, Any?> = emptyMap(), error: Throwable)

    fun info(message: String, payload: Map<String, Any?> = emptyMap())

    fun trace(message: String, payload: Map<String, Any?> = emptyMap())

    fun warning(message: String, payload: Map<String, Any?> = emptyMap())
}
