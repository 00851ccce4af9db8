package adsmanager.core.mediation

import adsmanager.core.configuration.CacheConfig

/**
 * Cool-down computation for the hybrid fixed-then-backoff retry policy:
 * 1) While the retry count is within [CacheConfig.hybridImmediateRetryWindow], the fixed delay
 *    [CacheConfig.hybridFixedRetryDelayMs] applies. It becomes `0` when it is negative, or for a
 *    connection failure when [CacheConfig.hybridNetworkErrorSkipsFixedDelay] is set;
 * 2) After the window, cool-downs climb as `min(base * 2^(retryCount - window - 1), max)`, with the
 *    doubling clamped at 30 steps.
 */
class HybridRetryPolicy(private val cacheConfig: CacheConfig) {

    /**
     * The cool-down to apply after the `retryCount`-th consecutive failed load:
     * - `≤ window`: the fixed delay, `0` under the two gates above;
     * - `> window`: exponential backoff from that position (exponent `retryCount - window - 1`).
     */
    fun nextCooldownMs(retryCount: Int, isConnectionError: Boolean): Long {
        // The fixed-delay phase covers retry counts up to and including this window.
        val window = cacheConfig.hybridImmediateRetryWindow
        // A retry count of zero or less also takes this branch whenever the window is zero or
        // more.
        if (retryCount <= window) {
            val fixed = cacheConfig.hybridFixedRetryDelayMs
            // Only connection failures can skip the fixed delay, and only when the config flag is
            // set.
            val suppressed = isConnectionError && cacheConfig.hybridNetworkErrorSkipsFixedDelay
            // A negative fixed delay means no gap between retries
            return if (fixed < 0) 0L else if (suppressed) 0L else fixed
        }
        // With window 2, retry 3 gives attempt 0 and retry 5 gives attempt 2.
        val attempt = retryCount - window - 1              // first backoff position → 0
        val exponent = attempt.coerceAtMost(30)            // caps the doubling at 30 steps
        // With base 1000 and attempt 2, this is 1000 shl 2 = 4000 before the max clamp.
        val backoff = cacheConfig.hybridRetryBaseDelayMs shl exponent
        // With max 60000, the 1000 base reaches the cap from attempt 6 onward (64000 → 60000).
        return backoff.coerceAtMost(cacheConfig.hybridRetryMaxDelayMs)
    }
}
