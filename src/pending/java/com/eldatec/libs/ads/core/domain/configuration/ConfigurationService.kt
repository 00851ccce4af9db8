/*
 * Contract returning RxJava Singles: one fetches the ads configuration, the other checks a given
 * AdsConfig for changes.
 */
package com.eldatec.libs.ads.core.domain.configuration

import io.reactivex.Single

interface ConfigurationService {
    fun getAdsConfiguration(): Single<GetAdsConfigurationResponse>
    fun isLatest(adsConfig: AdsConfig): Single<ConfigChangedResponse>
}
