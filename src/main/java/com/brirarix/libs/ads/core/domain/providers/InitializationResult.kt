/*
 * Base result of a provider's startup, holding a success flag with optional error text and
 * throwable. Subclasses convert it into the execution result used for events.
 */
package com.brirarix.libs.ads.core.domain.providers

import com.brirarix.libs.ads.core.domain.events.ProviderInitializationExecutionResult

abstract class InitializationResult(
    val success: Boolean,
    val error: String? = null,
    val throwable: Throwable? = null
) {
    abstract fun toInitializationResult(): ProviderInitializationExecutionResult
}
