/*
 * Turns one SDK error into an OTLP logs request and posts it. The error's code, source and
 * identity become attributes, as do its session keys and stack when present. The message becomes
 * the body, and the error's time fills both timestamps. The request nests one resource built from
 * the identity's attributes, one scope and that single record, encoded with a JSON setup that
 * writes defaults and leaves nulls out.
 */
package adsmanager.core.telemetry

import adsmanager.core.analytics.SdkSessionKeys
import adsmanager.core.configuration.TelemetryConfig
import kotlinx.serialization.json.Json

/** One SDK error to send as an OTLP log record: who reports it, the code, a message and an optional stack. */
internal data class TelemetryErrorDetail(
    val identity: TelemetryIdentity,
    val sessionKeys: SdkSessionKeys?,
    val code: TelemetryErrorCode,
    val message: String,
    val stack: String?,
    val timeMs: Long = System.currentTimeMillis(),
)

/**
 * encodeDefaults writes fields left at their default values; explicitNulls = false leaves null
 * fields out instead of writing null.
 */
private val detailJson = Json {
    encodeDefaults = true
    explicitNulls = false
}

/** Posts [detail] as a single log record to the configured collector. */
internal fun TelemetryTransport.exportDetail(config: TelemetryConfig, detail: TelemetryErrorDetail): TelemetryExportResult {
    // OTLP JSON carries nanosecond times as decimal strings.
    val timestamp = (detail.timeMs * 1_000_000L).toString()
    val attributes = buildList {
        add(OtlpAttribute("error_code", OtlpAnyValue(TelemetryTags.value(detail.code.name))))
        add(OtlpAttribute("error_source", OtlpAnyValue(TelemetryTags.value(detail.code.source))))
        add(OtlpAttribute("game_id", OtlpAnyValue(detail.identity.gameId)))
        add(OtlpAttribute("sdk_environment", OtlpAnyValue(detail.identity.sdkEnvironment)))
        add(OtlpAttribute("platform", OtlpAnyValue(detail.identity.platform)))
        add(OtlpAttribute("sdk_version", OtlpAnyValue(detail.identity.sdkVersion)))
        // Session keys are optional: without them, the record carries no runtime_id, user_id, fiu
        // or webview_version attribute.
        detail.sessionKeys?.let { keys ->
            add(OtlpAttribute("runtime_id", OtlpAnyValue(TelemetryTags.value(keys.runtimeId))))
            add(OtlpAttribute("user_id", OtlpAnyValue(TelemetryTags.value(keys.userId))))
            add(OtlpAttribute("fiu", OtlpAnyValue(TelemetryTags.value(keys.firstInstallId))))
            add(OtlpAttribute("webview_version", OtlpAnyValue(TelemetryTags.value(keys.webViewVersion))))
        }
        detail.stack?.let { add(OtlpAttribute("error.stack", OtlpAnyValue(it))) }
    }
    // Both time fields carry the error's time; for example, a timeMs of 1500 gives "1500000000".
    val record = OtlpLogRecord(timestamp, timestamp, OtlpAnyValue(detail.message), attributes)
    val request = OtlpLogsRequest(
        listOf(OtlpResourceLogs(OtlpResource(detail.identity.resourceAttributes()), listOf(OtlpScopeLogs(listOf(record))))),
    )
    return postLogs(config.collectorUrl, detailJson.encodeToString(OtlpLogsRequest.serializer(), request))
}
