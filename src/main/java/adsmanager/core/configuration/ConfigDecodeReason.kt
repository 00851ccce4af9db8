package adsmanager.core.configuration

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException

/**
 * Classifies a failure decoding a configuration response, for diagnostic logging.
 *
 * Emits a compact, machine-readable reason — a decoder category plus a JSON path when the
 * error message reports one — without echoing the offending value.
 */
internal object ConfigDecodeReason {
    /**
     * Captures the JSON path after "at path" (colon optional) up to the next whitespace, e.g.
     * "$.ads.flushEvery".
     */
    private val pathPattern = Regex("at path:? (\\$\\S*)")

    /**
     * Last element of the cause chain; used only when no IllegalArgumentException appears anywhere
     * in it.
     */
    private fun innermost(error: Throwable): Throwable =
        generateSequence(error) { it.cause }.last()

    /** Returns a short `k=v` token string for the first invalid-argument cause in [error], or a fallback. */
    fun of(error: Throwable): String {
        // Serialization failures are IllegalArgumentExceptions; take the first one in the cause chain.
        val failure = generateSequence(error) { it.cause }
            .firstOrNull { it is IllegalArgumentException }
            ?: return "reason=unknown exception=" + innermost(error)::class.java.simpleName
        val path = failure.message?.let { pathPattern.find(it)?.groupValues?.get(1) }
        val category = when {
            // Must precede the next branch because MissingFieldException is itself a
            // SerializationException.
            failure is MissingFieldException ->
                "missing_field field=" + failure.missingFields.joinToString(",")
            // Only subclasses count as type mismatches; a plain SerializationException becomes
            // invalid_value.
            failure is SerializationException && failure::class.java != SerializationException::class.java ->
                "type_mismatch"
            else -> "invalid_value"
        }
        // The offending value is never included, only the category and path.
        return if (path == null) "reason=$category" else "reason=$category path=$path"
    }
}
