package io.adn.sdk.internal.domain.diagnostic

import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder

internal suspend fun <T> DiagnosticReporter.runWithReport(
    builder: DiagnosticEventBuilder,
    operation: suspend () -> T
): Result<T> {
    trackStart(builder)
    // Only success is tracked. Failures, including cancellation, come back in the Result
    // unreported.
    val result = runCatching { operation() }
    result.onSuccess { trackSuccess(builder) }
    return result
}
