/*
 * Retrofit GET of the configuration. The options become separate query parameters, custom_tags
 * repeats once per tag, and the raw Response keeps the error codes.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ConfigurationAPI {
    @GET("v1/configuration")
    fun getAdsConfiguration(
        @QueryMap options: Map<String, String>,
        @Query("custom_tags") customTags: Set<String>
    ): Single<Response<ConfigurationResponse>>
}
