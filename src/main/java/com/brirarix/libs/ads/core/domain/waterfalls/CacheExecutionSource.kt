package com.brirarix.libs.ads.core.domain.waterfalls

/**
 * Tells startCache what triggered the run.
 */
enum class CacheExecutionSource {
    afterEnterForeground, initialization, afterShow, bidExpired
}
