/*
 * Builds one OTLP log record from the error code, identity fields and any session keys, wraps it
 * in a single resource and scope, and encodes it to JSON. It then posts the JSON through
 * postDetailLogs on the IO dispatcher. The outcome is only logged at debug level.
 */
package adsmanager.core.telemetry

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import kotlinx.coroutines.withContext

/**
 * Sends one detailed SDK error log immediately as an OTLP log record. Encoding failures are
 * logged and dropped; delivery is not retried.
 */
internal suspend fun sendErrorDetail(telemetry: OtlpAdsTelemetry, identity: TelemetryIdentity, message: String, code: TelemetryErrorCode, stack: String?) {
    // OTLP wants nanosecond timestamps as strings, so milliseconds are multiplied by 1,000,000;
    // for example, 1,700 ms becomes "1700000000". The same value serves as both event and observed
    // time.
    val ts = (telemetry.clock.nowMs() * 1_000_000L).toString()
    val attrs = mutableListOf<OtlpAttribute>()
    // Code name and source pass through TelemetryTags.value, while identity fields go in as given.
    attrs += OtlpAttribute("error_code", OtlpAnyValue(TelemetryTags.value(code.name)))
    attrs += OtlpAttribute("error_source", OtlpAnyValue(TelemetryTags.value(code.source)))
    attrs += OtlpAttribute("game_id", OtlpAnyValue(identity.gameId))
    attrs += OtlpAttribute("sdk_environment", OtlpAnyValue(identity.sdkEnvironment))
    attrs += OtlpAttribute("platform", OtlpAnyValue(identity.platform))
    attrs += OtlpAttribute("sdk_version", OtlpAnyValue(identity.sdkVersion))
    // Session attributes are added only when session keys are present.
    telemetry.sessionKeys?.let { k ->
        attrs += OtlpAttribute("runtime_id", OtlpAnyValue(TelemetryTags.value(k.runtimeId)))
        attrs += OtlpAttribute("user_id", OtlpAnyValue(TelemetryTags.value(k.userId)))
        attrs += OtlpAttribute("fiu", OtlpAnyValue(TelemetryTags.value(k.firstInstallId)))
        attrs += OtlpAttribute("webview_version", OtlpAnyValue(TelemetryTags.value(k.webViewVersion)))
    }
    // With no stack, the attribute is left out rather than sent empty.
    if (stack != null) attrs += OtlpAttribute("error.stack", OtlpAnyValue(stack))
    val body = OtlpScopeLogs(
        listOf(
            OtlpLogRecord(
                timeUnixNano = ts,
                observedTimeUnixNano = ts,
                body = OtlpAnyValue(message),
                attributes = attrs,
            ),
        ),
    )
    val request = OtlpLogsRequest(
        listOf(OtlpResourceLogs(OtlpResource(identity.resourceAttributes()), listOf(body))),
    )
    // If encoding fails, only the exception class name is logged, and the function returns without
    // posting.
    val payload = runCatching { telemetry.json.encodeToString(OtlpLogsRequest.serializer(), request) }.getOrElse { error ->
        WildLogger.log("[Analytics] telemetry detail encode failed reason=${error::class.java.simpleName}", LogLevel.DEBUG)
        return
    }
    // Any result other than Delivered is logged as not delivered.
    val result = withContext(telemetry.ioDispatcher) { postDetailLogs(telemetry, payload) }
    if (result is TelemetryExportResult.Delivered) {
        WildLogger.log("[Analytics] telemetry detail sent error_code=${code.name}", LogLevel.DEBUG)
    } else {
        WildLogger.log("[Analytics] telemetry detail not delivered error_code=${code.name}", LogLevel.DEBUG)
    }
}
