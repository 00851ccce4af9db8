/*
 * Own code of the ad SDK that its shrinker merged under the outside name coil.util.DrawableUtils (not
 * coil's): runs an operation as one diagnostic event, its start, then its success or its failure. Only the
 * members its callers use.
 */
package coil.util

import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.ktor.http.toAdException

internal object DrawableUtils {
    /** Reports [builder]'s start, runs [operation] and reports how its result ended; answers that result. */
    @JvmStatic
    suspend fun <T> runWithReport(
        builder: DiagnosticEventBuilder,
        reporter: DiagnosticReporter,
        operation: suspend () -> Result<T>,
    ): Result<T> {
        reporter.reportStart(builder, null)
        val result = operation()
        result
            .onSuccess { reporter.reportSuccess(builder, null) }
            .onFailure { reporter.reportFailure(builder, it.toAdException()) }
        return result
    }
}
