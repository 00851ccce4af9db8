/*
 * Adapts each response wrapper into a Single that runs ConfigurationResponseCallable on
 * subscription, and exposes the service, stopwatch and retry count refs that the callable reads.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse

internal class ConfigurationResponseMapper(
        val service: HTTPConfigurationService,
        val stopwatch: Ref.ObjectRef<*>,
        val retryCount: Ref.IntRef
) : Function<ConfigurationResponseWrapper, SingleSource<out GetAdsConfigurationResponse>> {

    /**
     * Each response gets its own callable; only the refs are shared.
     */
    override fun apply(response: ConfigurationResponseWrapper): SingleSource<out GetAdsConfigurationResponse> =
            Single.fromCallable(ConfigurationResponseCallable(this, response))
}
