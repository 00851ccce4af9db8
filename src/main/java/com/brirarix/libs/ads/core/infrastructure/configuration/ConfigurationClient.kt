/*
 * Fetches the configuration for the given query parameters and answers one wrapper per request.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import io.reactivex.Single

interface ConfigurationClient {
    fun getConfiguration(queryParams: ConfigQueryParams): Single<ConfigurationResponseWrapper>
}
