/*
 * Wraps a successful configuration fetch into a changed-configuration result holding the fetched
 * ads config.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.configuration.ConfigurationHasChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import java.util.concurrent.Callable

internal class ChangedConfigurationCallable(
        private val res: GetAdsConfigurationResponse
) : Callable<ConfigurationHasChangedResponse> {

    /**
     * Throws ClassCastException unless res is a success response; IsLatestFunction only passes
     * successes here.
     */
    override fun call(): ConfigurationHasChangedResponse =
            ConfigurationHasChangedResponse((res as GetAdsConfigurationResponseSuccess).adsConfig)
}
