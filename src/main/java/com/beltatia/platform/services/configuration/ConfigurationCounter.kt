package com.beltatia.platform.services.configuration

/** Adds a count to a telemetry metric record. */
fun interface ConfigurationCounter {
    /**
     * Tags may be null when a count carries no labels.
     */
    fun add(value: Int, tags: Map<String, String>?)
}
