package com.brirarix.libs.ads.core.domain.events

/**
 * How a provider's initialization ended; result is the tracked value.
 */
sealed class ProviderInitializationExecutionResult(val result: String) {
    object Success : ProviderInitializationExecutionResult("success")

    object Fail : ProviderInitializationExecutionResult("fail")
}
