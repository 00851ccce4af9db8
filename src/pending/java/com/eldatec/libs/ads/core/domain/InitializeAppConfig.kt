/*
 * Produces a Completable that stores an app configuration. When the RTB mode is "enabled" or
 * "test", it fetches one from the exchange service using the app identity built by appInfo() and
 * saves it. If RTB is off, or the fetch or that save fails, it saves an empty configuration
 * instead.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.delivery.AdsConfig
import com.eldatec.libs.ads.core.domain.auctions.AppConfigs
import com.eldatec.libs.ads.core.domain.auctions.AppInfo
import com.eldatec.libs.ads.core.domain.auctions.ExchangeService
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.eldatec.libs.ads.core.domain.auctions.emptyAppConfig
import com.brirarix.libs.ads.core.infrastructure.log.AdsLog
import io.reactivex.Completable

private const val SDK_PROVIDER = "examplestudio"
private const val COMPANY_ID = "examplestudio"

class InitializeAppConfig(
    private val exchangeService: ExchangeService,
    private val appConfigs: AppConfigs,
    private val adsConfig: AdsConfig
) {
    /**
     * The branch is chosen when invoke() is called, not at subscription, so a later mode change
     * needs a new call.
     */
    operator fun invoke() : Completable = if (adsConfig.rtbConfig.rtbEnabled()) {
        exchangeService.getAppConfig(appInfo())
            .flatMapCompletable { it ->
                appConfigs.save(it)
                    .doOnComplete { AdsLog.i("INITIALIZE_APP_CONFIG", "With values $it") }
            }.onErrorResumeNext { e ->
                AdsLog.e("INITIALIZE_APP_CONFIG", "error fetching app config", e)
                // Catches errors from both the fetch and the first save; only a failure of this
                // fallback save reaches the subscriber.
                appConfigs.save(emptyAppConfig())
            }
    } else {
        AdsLog.d("INITIALIZE_APP_CONFIG", "rtb is disabled, saving empty app config")
        appConfigs.save(emptyAppConfig())
    }

    private fun appInfo() =
        AppInfo(
            applicationId = adsConfig.rtbConfig.applicationId,
            companyAdaptor = SDK_PROVIDER,
            chainId = COMPANY_ID,
            adaptorVersion = "4.2.13",
            adaptorPlatform = Platform.Android,
            fiu = adsConfig.fiu
        )
}
