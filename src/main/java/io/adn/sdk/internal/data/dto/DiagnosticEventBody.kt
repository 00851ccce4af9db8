/*
 * Holds one diagnostic event as a flat record that kotlinx.serialization turns into JSON, with
 * fixed metadata defaulted and free-form tags kept as JSON primitive values.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

@Serializable
internal data class DiagnosticEventBody(
    val id: String,
    @Required val name: String = "sdk_diagnostic",
    @Required val schema_id: String = "v0.2",
    val created_at: String,
    val event_type: String,
    val device_model: String,
    val app_version: String,
    val bundle_id: String,
    @Required val sdk_version: String = "4.30.0",
    val os_version: String,
    @Required val os_name: String = "android",
    @Required val os_sdk_version: String = "36",
    val extra_init_debug: String?,
    @Required val is_simulator: Boolean = false,
    val bid_id: String?,
    val campaign_id: String?,
    val init_started: String?,
    val session_id: String?,
    val ad_type: String?,
    val mediation: String?,
    val tags: Map<String, JsonPrimitive>,
)
