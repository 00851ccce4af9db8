/*
 * Turns a failed configuration fetch into an error result carrying the failure's error.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.eldatec.libs.ads.core.domain.configuration.ConfigurationErrorResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseFail
import java.util.concurrent.Callable

internal class ErrorConfigurationCallable(
        private val res: GetAdsConfigurationResponse
) : Callable<ConfigurationErrorResponse> {

    /**
     * Throws ClassCastException unless res is a fail response; IsLatestFunction only passes
     * failures here.
     */
    override fun call(): ConfigurationErrorResponse =
            ConfigurationErrorResponse((res as GetAdsConfigurationResponseFail).error)
}
