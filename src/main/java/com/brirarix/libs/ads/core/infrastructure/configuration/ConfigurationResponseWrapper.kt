/*
 * Models the outcomes of a configuration request; being sealed, a when over it can cover all three
 * cases without an else branch.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

sealed class ConfigurationResponseWrapper {
    data class Success(val success: ConfigurationResponse) : ConfigurationResponseWrapper()
    /**
     * Carries the HTTP status code together with its error body.
     */
    data class HTTPError(val code: Int, val error: ConfigurationResponseError) : ConfigurationResponseWrapper()
    data class NetworkError(val error: Throwable) : ConfigurationResponseWrapper()
}
