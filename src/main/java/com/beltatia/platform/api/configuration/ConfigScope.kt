package com.beltatia.platform.api.configuration

/**
 * One fetched scope: its raw JSON text, the source that served it and when it was saved, in
 * epoch milliseconds.
 */
data class ConfigScope(
    val scopeName: String,
    val rawScopeJson: String,
    val source: ConfigSource,
    val savedAt: Long,
)
