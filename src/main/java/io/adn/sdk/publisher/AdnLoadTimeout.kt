package io.adn.sdk.publisher

/**
 * How long an ad load may take.
 */
public data class AdnLoadTimeout(val durationMs: Long) {
    public companion object {
        public val DEFAULT: AdnLoadTimeout = AdnLoadTimeout(12_000L)
    }
}
