/*
 * Severity levels in ascending order, so they can be compared.
 */
package com.brirarix.renderer.domain

enum class LogLevel {
    INFO,
    WARNING,
    ERROR
}
