package com.beltatia.platform.services.analytics

/**
 * Each kind of event has a [name] and its [params].
 *
 * @property name the name that identifies the kind of event.
 * @property params the telemetry of the event
 * @property unique indicate if it is necessary to track this event once or not.
 */
internal data class Event(
    val name: String = "null",
    val params: Map<String, String> = mapOf(),
    val unique: Boolean = false
)
