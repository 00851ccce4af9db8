/*
 * Produces an unchanged-configuration result carrying the adsConfig of the IsLatestFunction that
 * created it, read when call runs.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.configuration.ConfigurationUnChangedResponse
import java.util.concurrent.Callable

internal class UnchangedConfigurationCallable(
        private val outer: IsLatestFunction
) : Callable<ConfigurationUnChangedResponse> {

    override fun call(): ConfigurationUnChangedResponse =
            ConfigurationUnChangedResponse(outer.adsConfig)
}
