/*
 * Serializable crash event payload. CrashReport holds ids, the timestamp, fixed labels and the
 * exception, and nests EventContexts, whose five optional sections group app, device, OS, runtime
 * and trace data. Most labels carry defaults, so callers pass only eventId, timestamp, sdk,
 * exception and contexts.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every section defaults to null, so a report can carry any subset. Property names here become the
 * keys unchanged, unlike the snake_case keys in AppInfo.
 */
@Serializable
@SerialName("com.moloco.sdk.internal.error.crash.model.Contexts")
internal class EventContexts(
    val app: AppInfo? = null,
    val device: DeviceContext? = null,
    val os: OsContext? = null,
    val runtime: RuntimeContext? = null,
    val trace: TraceContext? = null,
)

/**
 * Defines the structure of the report payload.
 */
@Serializable
internal class CrashReport(
    @SerialName("event_id") val eventId: String,
    val timestamp: Long,
    val platform: String = "java",
    val level: String = "fatal",
    val environment: String = "production",
    @Required val release: String = "4.12.0",
    val sdk: SdkVersionInfo,
    val user: SentryUser = SentryUser(),
    val exception: ExceptionValues,
    val threads: ThreadsModel? = null,
    @SerialName("debug_meta") val debugMeta: DebugMeta? = null,
    val contexts: EventContexts,
    val tags: Map<String, String> = emptyMap(),
    val extra: Map<String, String> = emptyMap(),
)
