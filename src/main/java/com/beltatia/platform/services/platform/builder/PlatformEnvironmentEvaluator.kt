package com.beltatia.platform.services.platform.builder

import com.beltatia.platform.api.PlatformEnvironment

/**
 * Stateless source of truth for runtime environment resolution.
 */
internal object PlatformEnvironmentEvaluator {
    /**
     * Resolves the runtime environment for the current app/process.
     */
    fun determineEnvironment(): PlatformEnvironment {
        // Returns the same value on every call. No app or process state is read.
        return PlatformEnvironment.STAGING
    }
}
