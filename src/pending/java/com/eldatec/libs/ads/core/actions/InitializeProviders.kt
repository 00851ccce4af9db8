/*
 * Initializes every ad provider service whose key has placements in the ads configuration. The
 * work is deferred until the returned Completable is subscribed. Each selected provider is first
 * set up with the context, config, GDPR manager and bidding logger. A provider that is also a
 * GDPRListener is then subscribed to the manager and given the current consent status. A failure
 * in one provider is logged and skipped, so the others still run.
 */
package com.eldatec.libs.ads.core.actions

import android.content.Context

import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Completable

class InitializeProviders(
        private val providerServices: Map<String, ProviderService>,
        private val context: Context,
        private val gdprManager: GDPRManager,
        private val adsConfig: AdsConfig,
        private val realTimeBiddingLogger: RealTimeBiddingLogger)
{

    private val logger = WildlifeLogging(this, LoggingPackage.DOMAIN)

    /**
     * fromCallable runs initialize only on subscription; because per-provider errors are caught,
     * it completes normally even if every provider fails.
     */
    fun invoke(): Completable = Completable.fromCallable {
        initialize(adsConfig, gdprManager)
    }

    private fun initialize(adsConfig: AdsConfig, gdprManager: GDPRManager) {
        // Only providers that have placements in the configuration are initialized
        providerServices
                .filterKeys {
                    adsConfig.hasPlacements(it)
                }
                .forEach { (providerKey, providerService) ->
                    try {
                        providerService.initWithProviderConfig(context, adsConfig, gdprManager, realTimeBiddingLogger)
                        // Init runs first, so a GDPR-aware provider is already configured when it
                        // is subscribed and receives the present consent status.
                        if (providerService is GDPRListener) {
                            gdprManager.suscribe(providerService)
                            providerService.setGDPRConsentStatus(gdprManager.getGDPRConsentStatus())
                        }
                    } catch (ex : Throwable) {
                        logger.error("error initializing adnet with config", mapOf(
                                "type" to LogType.INITIALIZATION,
                                "adNet" to providerKey,
                                "adsConfig" to adsConfig
                        ), ex)
                    }
                }
    }
}
