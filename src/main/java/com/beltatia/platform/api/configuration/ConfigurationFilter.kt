package com.beltatia.platform.api.configuration

/**
 * A query filter sent with a remote fetch: one name with one or more values.
 */
data class ConfigurationFilter(
    val name: String,
    val values: List<String>,
) {
    constructor(name: String, value: String) : this(name, listOf(value))
}
