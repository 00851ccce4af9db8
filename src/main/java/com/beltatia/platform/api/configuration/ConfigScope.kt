package com.beltatia.platform.api.configuration

/**
 * One fetched scope: its raw JSON text, the source that served it and when it was served, in
 * epoch milliseconds.
 */
data class ConfigScope(
    val scopeName: String,
    val rawScopeJson: String,
    val source: ConfigSource,
    val savedAt: Long,
) {
    /**
     * Set when the content already stands on disk, so it is not written back; declared in the
     * body, so equality ignores it.
     */
    var alreadyPersisted: Boolean = false
        internal set
}
