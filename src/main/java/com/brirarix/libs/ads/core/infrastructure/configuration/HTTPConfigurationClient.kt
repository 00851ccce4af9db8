/*
 * Fetches the ads configuration and turns each HTTP response into exactly one
 * ConfigurationResponseWrapper emission. A 2xx with a body becomes Success, other non-5xx outcomes
 * become HTTPError values, and 5xx codes fail the Single.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.ResponseBody

class HTTPConfigurationClient(
        private val configurationApi: ConfigurationAPI,
        private val gson: Gson
): ConfigurationClient {

    private fun toError(responseBody: ResponseBody?): ConfigurationResponseError {
        // Any failure while reading or parsing the error body is swallowed, and Gson returns null
        // for a null string, so both cases fall back to an error built from null.
        return runCatching { gson.fromJson(responseBody?.string(), ConfigurationResponseError::class.java) }.getOrNull()
            ?: ConfigurationResponseError(null)
    }

    override fun getConfiguration(queryParams: ConfigQueryParams): Single<ConfigurationResponseWrapper> =
            configurationApi.getAdsConfiguration(
                            queryParams.options,
                            queryParams.customTags)
            .flatMap {
                Single.create<ConfigurationResponseWrapper> { emitter ->
                    if (it.isSuccessful) {
                        val configResponse = it.body()
                        // A 2xx without a body, such as a 204, is reported as an HTTPError
                        // carrying that code rather than as Success.
                        if (configResponse != null) {
                            emitter.onSuccess(ConfigurationResponseWrapper.Success(configResponse))
                        } else {
                            val code = it.code()
                            val e = toError(it.errorBody())
                            emitter.onSuccess(ConfigurationResponseWrapper.HTTPError(code, e))
                        }
                    } else {
                        val code = it.code()
                        // Server errors fail the stream; other HTTP errors are emitted as results
                        if (code in 500..599) {
                            val message = toError(it.errorBody()).message
                            // For example, a 503 reaches subscribers through onError, where retry
                            // or error handlers see it, while a 404 arrives as a normal HTTPError
                            // value.
                            emitter.onError(HttpException(code, message))
                        } else {
                            val e = toError(it.errorBody())
                            emitter.onSuccess(ConfigurationResponseWrapper.HTTPError(code, e))
                        }
                    }
                }
            }
}
