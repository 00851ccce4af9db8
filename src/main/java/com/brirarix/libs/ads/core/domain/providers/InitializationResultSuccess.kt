/*
 * A successful provider initialization. It passes only true to the base class and maps to the
 * tracked Success result.
 */
package com.brirarix.libs.ads.core.domain.providers

import com.brirarix.libs.ads.core.domain.events.ProviderInitializationExecutionResult

class InitializationResultSuccess : InitializationResult(true) {
    override fun toInitializationResult(): ProviderInitializationExecutionResult =
        ProviderInitializationExecutionResult.Success
}
