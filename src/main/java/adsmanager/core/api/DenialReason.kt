package adsmanager.core.api

/**
 * Reason returned by the ads delegate when a display attempt is rejected.
 */
data class DenialReason(val reason: String? = null) {
    /**
     * Null or empty reasons fall back to DEFAULT_MESSAGE, so this is never empty.
     */
    val message: String get() = reason?.takeIf { it.isNotEmpty() } ?: DEFAULT_MESSAGE

    fun toAdError(): AdError =
        AdError.EvaluateDisplayFailed(message)

    private companion object {
        const val DEFAULT_MESSAGE = "Display rejected by the ads delegate"
    }
}
