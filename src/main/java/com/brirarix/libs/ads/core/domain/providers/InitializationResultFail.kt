/*
 * A failed provider initialization. It passes false, the error text and an optional throwable to
 * the base class, and maps to Fail.
 */
package com.brirarix.libs.ads.core.domain.providers

import com.brirarix.libs.ads.core.domain.events.ProviderInitializationExecutionResult

class InitializationResultFail(error: String, throwable: Throwable? = null) : InitializationResult(false, error, throwable) {
    override fun toInitializationResult(): ProviderInitializationExecutionResult =
        ProviderInitializationExecutionResult.Fail
}
