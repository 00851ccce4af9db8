package io.adn.sdk.internal.domain.diagnostic

import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun <T> DiagnosticReporter.runWithReport(
    builder: DiagnosticEventBuilder,
    operation: suspend () -> T
): Result<T> {
    trackStart(builder)
    // Only success is tracked. Failures come back in the Result
    // unreported; cancellation is rethrown.
    val result = runCatching { operation() }
    result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
    result.onSuccess { trackSuccess(builder) }
    return result
}
