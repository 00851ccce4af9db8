/*
 * Maps a configuration fetch result to a Single of a ConfigChangedResponse. A success becomes a
 * changed result when the repository reports that adsConfig differs from the current one, and
 * otherwise an unchanged result carrying adsConfig; a failure becomes an error result. Each result
 * object is built through a Callable only on subscription, but the repository check runs when
 * apply is called.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.ConfigChangedResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseFail
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class IsLatestFunction(
        private val service: HTTPConfigurationService,
        val adsConfig: AdsConfig
) : Function<GetAdsConfigurationResponse, SingleSource<out ConfigChangedResponse>> {

    override fun apply(res: GetAdsConfigurationResponse): SingleSource<out ConfigChangedResponse> =
            when (res) {
                is GetAdsConfigurationResponseSuccess -> {
                    // The comparison uses this instance's adsConfig, not the config inside res.
                    if (service.adsConfigRepository.isDifferentThanCurrent(adsConfig))
                        Single.fromCallable(ChangedConfigurationCallable(res))
                    else
                        Single.fromCallable(UnchangedConfigurationCallable(this))
                }

                is GetAdsConfigurationResponseFail ->
                    Single.fromCallable(ErrorConfigurationCallable(res))

                else -> error("new added class should be handled here")
            }
}
