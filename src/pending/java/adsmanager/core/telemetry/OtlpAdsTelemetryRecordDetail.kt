/*
 * Sends one error detail as an OTLP log request. The error code, identity, optional session keys
 * and stack become attributes of a single log record, placed under the identity's resource
 * attributes. The request is JSON-encoded, posted on the IO dispatcher, and the outcome is only
 * logged at debug level.
 */
package adsmanager.core.telemetry

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import kotlinx.coroutines.withContext

private suspend fun OtlpAdsTelemetry.recordDetailEntry(
    identity: TelemetryIdentity,
    message: String,
    errorCode: TelemetryErrorCode,
    stack: String?,
) {
    // The clock gives milliseconds and OTLP wants nanoseconds, so 1_500 ms becomes 1_500_000_000.
    val nowNanos = clock.nowMs() * 1_000_000L
    // One string serves as both the event time and the observed time.
    val timestamp = nowNanos.toString()
    val attributes = buildList {
        add(OtlpAttribute("error_code", OtlpAnyValue(TelemetryTags.value(errorCode.name))))
        add(OtlpAttribute("error_source", OtlpAnyValue(TelemetryTags.value(errorCode.source))))
        add(OtlpAttribute("game_id", OtlpAnyValue(identity.gameId)))
        add(OtlpAttribute("sdk_environment", OtlpAnyValue(identity.sdkEnvironment)))
        add(OtlpAttribute("platform", OtlpAnyValue(identity.platform)))
        add(OtlpAttribute("sdk_version", OtlpAnyValue(identity.sdkVersion)))
        // Without session keys the record simply lacks these four attributes.
        sessionKeys?.let { keys ->
            add(OtlpAttribute("runtime_id", OtlpAnyValue(TelemetryTags.value(keys.runtimeId))))
            add(OtlpAttribute("user_id", OtlpAnyValue(TelemetryTags.value(keys.userId))))
            add(OtlpAttribute("fiu", OtlpAnyValue(TelemetryTags.value(keys.firstInstallId))))
            add(OtlpAttribute("webview_version", OtlpAnyValue(TelemetryTags.value(keys.webViewVersion))))
        }
        // A null stack adds no attribute rather than an empty one.
        stack?.let { add(OtlpAttribute("error.stack", OtlpAnyValue(it))) }
    }
    val request = OtlpLogsRequest(
        resourceLogs = listOf(
            OtlpResourceLogs(
                resource = OtlpResource(identity.resourceAttributes()),
                scopeLogs = listOf(
                    OtlpScopeLogs(
                        logRecords = listOf(
                            OtlpLogRecord(
                                timeUnixNano = timestamp,
                                observedTimeUnixNano = timestamp,
                                body = OtlpAnyValue(message),
                                attributes = attributes,
                            ),
                        ),
                    ),
                ),
            ),
        ),
    )
    // If encoding fails, only the exception's class name is logged and nothing is posted.
    val payload = try {
        json.encodeToString(OtlpLogsRequest.serializer(), request)
    } catch (error: Throwable) {
        WildLogger.log("[Analytics] telemetry detail encode failed reason=${error::class.java.simpleName}", LogLevel.DEBUG)
        return
    }
    // Any transport result other than Delivered counts as not delivered; nothing here retries or
    // keeps the record.
    val delivered = withContext(ioDispatcher) { transport.postLogs(payload) } is TelemetryExportResult.Delivered
    if (delivered) {
        WildLogger.log("[Analytics] telemetry detail sent error_code=${errorCode.name}", LogLevel.DEBUG)
    } else {
        WildLogger.log("[Analytics] telemetry detail not delivered error_code=${errorCode.name}", LogLevel.DEBUG)
    }
}
